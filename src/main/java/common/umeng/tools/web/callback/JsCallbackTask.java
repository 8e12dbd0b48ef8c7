/*
 * Runnable that sends a list of report events through ReportSender and then reports back to a web
 * page. For each ReportEvent with a package name, it builds a JSON object of event fields. The
 * object also holds the status and progress that CacheDatabase keeps under a digest of that
 * package name, and it is collected in resultArray. The array is then wrapped in a javascript:
 * call to callbackName with callbackId and handed to CallbackDispatcher for targetId. Nothing is
 * dispatched when callbackName is null or the array is empty.
 */
package common.umeng.tools.web.callback;

import android.content.Context;

import common.umeng.tools.sdk.core.report.ReportSender;
import common.umeng.tools.appupdate.model.ReportEvent;
import common.umeng.tools.appupdate.model.ReportExtras;
import common.umeng.tools.sdk.core.download.db.dao.CacheDatabase;
import common.umeng.tools.sdk.core.download.db.entity.CacheRecord;
import common.umeng.tools.sdk.util.digest.DigestUtil;
import common.umeng.tools.net.handler.ShareHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsCallbackTask
   implements
      Runnable
{
   /**
    * Must hold ReportEvent objects; any other type makes the cast in run throw out of the loop,
    * ending it at that entry.
    */
   private ArrayList                    entries        = null;

   private String                       callbackName   = null;

   private long                         callbackId     = -1;

   private String                       targetId       = null;

   /**
    * Filled only inside run, so it persists across runs of the same instance.
    */
   private JSONArray                    resultArray    = null;

   private Context                      context        = null;

   private ShareHandler config = null;

   public JsCallbackTask(final Context context, final ShareHandler config, final ArrayList entries, final String callbackName,
      final long callbackId, final String targetId)
   {
      super();
      this.context = context;
      this.entries = entries;
      this.callbackName = callbackName;
      this.callbackId = callbackId;
      this.targetId = targetId;
      this.config = config;
   }

   // Sends the entries, then passes the collected per-entry data to the page's JS callback.
   @Override
   public void run()
   {
      // With no context or no entries, nothing is sent. The array is dispatched only if an earlier
      // run of this instance filled it, so on a first run this branch sends nothing.
      if (this.context == null || this.entries == null || this.entries.size() <= 0)
      {
         try
         {
            if (this.callbackName != null && resultArray != null && resultArray.length() > 0)
            {
               final String json = resultArray.toString();
               // The capacity is only a size hint; the builder grows as needed.
               final StringBuilder builder = new StringBuilder(json.length() * 2);

               // Example: callbackName cb, callbackId 7 and the array [{"a":"p"}] give
               // javascript:cb(7,[{"a":"p"}]).
               builder.append("javascript:").append(this.callbackName).append("(").append(this.callbackId).append(",")
                  .append(json).append(")");

               CallbackDispatcher.getInstance().onCallback(this.targetId, builder.toString());

            }
         }
         catch (final Throwable ignored)
         {
         }
      }
      else
      {
         try
         {
            // Sending comes first. If it throws, the loop is skipped and the outer catch
            // dispatches only results already in the array.
            ReportSender.send(this.context, config, this.entries);
            if (this.callbackName != null)
            {
               ReportEvent event;
               final int size = this.entries.size();

               for (int i = 0; i < size; i++)
               {
                  event = (ReportEvent) this.entries.get(i);
                  if (event != null)
                  {
                     try
                     {
                        // Events without an app info package name are skipped because that name is
                        // both the "a" field and the cache lookup key.
                        if (event.getAppInfo() == null || event.getAppInfo().getPackageName() == null)
                        {
                           continue;
                        }
                        if (event.getExtras() == null)
                        {
                           // A default ReportExtras lets the c, d, e and g reads below go ahead
                           // instead of throwing.
                           event.setExtras(new ReportExtras());
                        }
                     }
                     catch (final Throwable t)
                     {
                     }

                     try
                     {
                        if (this.callbackName != null)
                        {
                           if (this.resultArray == null)
                           {
                              // The array is created before the object is built, so it can stay
                              // empty if every entry fails. The length check before dispatch then
                              // suppresses the call.
                              this.resultArray = new JSONArray();
                           }

                           final JSONObject obj = new JSONObject();

                           obj.put("a", event.getAppInfo().getPackageName());
                           obj.put("b", event.getTime());
                           obj.put("c", event.getExtras().isRequired() ? 1 : 0);
                           obj.put("d", event.getExtras().isNotifyFlag() ? 1 : 0);
                           obj.put("e", event.getExtras().getLevel());
                           if (event.getTaskInfo() != null)
                           {
                              // "f" is left out entirely when the event has no task info.
                              obj.put("f", event.getTaskInfo().getVersionCode());
                           }
                           obj.put("g", event.getExtras().isCacheFlag() ? 1 : 0);
                           final CacheDatabase cdb = CacheDatabase.getInstance(this.context);
                           // The lookup is keyed by the digest of the package name. If the query
                           // or any put throws, the catch drops this entry's object, because
                           // adding to the array is the last step.
                           final CacheRecord found =
                              cdb.query(DigestUtil.digest(event.getAppInfo().getPackageName()));
                           obj.put("h", found.getStatus());
                           obj.put("i", found.getProgress());
                           this.resultArray.put(obj);
                        }
                     }
                     catch (final Throwable t)
                     {
                     }
                  }
               }
            }
         }
         catch (final Throwable firstThrown)
         {
            // Reached when sending or the cast of an entry throws. Entries collected before the
            // failure are still dispatched, and then run returns.
            try
            {
               if (this.callbackName != null && resultArray != null && resultArray.length() > 0)
               {
                  final String json = resultArray.toString();
                  final StringBuilder builder = new StringBuilder(json.length() * 2);

                  builder.append("javascript:").append(this.callbackName).append("(").append(this.callbackId).append(",")
                     .append(json).append(")");

                  CallbackDispatcher.getInstance().onCallback(this.targetId, builder.toString());

               }
            }
            catch (final Throwable thrown)
            {
            }
            return;
         }

         try
         {
            // On the normal path, dispatches once after all entries are processed.
            if (this.callbackName != null && resultArray != null && resultArray.length() > 0)
            {
               final String json = resultArray.toString();
               final StringBuilder builder = new StringBuilder(json.length() * 2);

               builder.append("javascript:").append(this.callbackName).append("(").append(this.callbackId).append(",")
                  .append(json).append(")");

               CallbackDispatcher.getInstance().onCallback(this.targetId, builder.toString());

            }
         }
         catch (final Throwable secondthrown)
         {
         }
      }
   }
}
