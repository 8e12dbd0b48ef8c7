/*
 * Mutable holder for one report entry: its ReportEvent, an ActionRecord policy, a timestamp, a
 * priority, enabled and active flags, and label, URL, title and summary text. Every setter stores
 * its argument unchanged, with no checks.
 */
package common.umeng.tools.stats.model;

import common.umeng.tools.appupdate.model.ReportEvent;

public class ReportEntry
{

   private long          timestamp = 0;

   /**
    * The initializer applies only to active, so a new entry is active but not enabled until
    * setEnabled(true) is called.
    */
   private boolean       enabled, active   = true;

   private int           priority;

   /**
    * Null until set, so callers of getEvent and getPolicy must handle null.
    */
   private ReportEvent   event   = null;

   private ActionRecord  policy = null;

   private String        label           = null;

   private String               url = null;

   private String               title = null;

   private String               summary = null;

   public long getTimestamp()
   {
      return timestamp;
   }

   public void setPriority(int priority)
   {
      this.priority = priority;
   }

   public void setTimestamp(long timestamp)
   {
      this.timestamp = timestamp;
   }

   public void setEvent(ReportEvent event)
   {
      this.event = event;
   }

   public void setPolicy(ActionRecord policy)
   {
      this.policy = policy;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public String getLabel()
   {
      return this.label;
   }

   public void setUrl(String url)
   {
      this.url = url;
   }

   public void setActive(boolean active)
   {
      this.active = active;
   }
   
   

   public String getUrl()
   {
      return url;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public String getTitle()
   {
      return title;
   }

   public void setSummary(String summary)
   {
      this.summary = summary;
   }

   public boolean isEnabled()
   {
      return this.enabled;
   }

   public ReportEvent getEvent()
   {
      return this.event;
   }

   public ActionRecord getPolicy()
   {
      return this.policy;
   }

   public boolean isActive()
   {
      return this.active;
   }

}
