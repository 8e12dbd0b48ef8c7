/*
 * Plain value object pairing a label with an integer code and rate. CurrencyList treats the code
 * as each item's identity when it replaces entries.
 */
package common.umeng.tools.appupdate.model;

public class CurrencyItem {
    private String label;
    private int code;
    private int rate;

    public String getLabel() {
        return this.label;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCode() {
        return this.code;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return this.rate;
    }
}
