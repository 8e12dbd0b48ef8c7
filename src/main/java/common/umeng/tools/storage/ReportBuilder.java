/*
 * Fluent builder for a report entry. setAction, setLabel and setValue store strings under "ac",
 * "lb" and "val" in the inherited params map, and buildEntry marks the base entry with type 2.
 */
package common.umeng.tools.storage;

public class ReportBuilder extends BaseReportBuilder {
    @Override
    CacheEntry buildEntry(ReportContext context) {
        CacheEntry entry = super.buildEntry(context);
        entry.setType(2);
        return entry;
    }

    public ReportBuilder setAction(String action) {
        this.params.put("ac", action);
        return this;
    }

    public ReportBuilder setLabel(String label) {
        this.params.put("lb", label);
        return this;
    }

    public ReportBuilder setValue(long value) {
        this.params.put("val", Long.toString(value));
        return this;
    }
}
