/*
 * Holds one features string; the class offers a setter but no getter.
 */
package common.umeng.tools.sdk.core.report.model;

public class ReportDetail {
    private String features;

    public ReportDetail() {
    }

    public void setFeatures(String features) {
        this.features = features;
    }
}
