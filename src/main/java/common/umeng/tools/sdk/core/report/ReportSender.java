/*
 * Turns each ReportEvent in a list into a small JSON object (package name, app name, id) and
 * passes it to StatsReporter one at a time; the handler argument is not used.
 */
package common.umeng.tools.sdk.core.report;

import android.content.Context;

import common.umeng.tools.appupdate.model.ReportEvent;
import common.umeng.tools.http.StatsReporter;
import common.umeng.tools.net.handler.ShareHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one stats report per ReportEvent: package name, app name and id.
 */
public final class ReportSender {
    private ReportSender() {
    }

    public static void send(Context context, ShareHandler handler, List entries) throws JSONException {
        for (int i = 0; i < entries.size(); i++) {
            Object entry = entries.get(i);
            // Entries of any other type are skipped silently.
            if (!(entry instanceof ReportEvent)) {
                continue;
            }
            ReportEvent event = (ReportEvent) entry;
            JSONObject json = new JSONObject();
            json.put("ac", event.getAppInfo().getPackageName());
            json.put("lb", event.getAppInfo().getAppName());
            json.put("val", event.getId());
            // Sent inside the loop, so a JSONException from a later entry leaves earlier reports
            // already sent.
            StatsReporter.sendReport(context, json);
        }
    }
}
