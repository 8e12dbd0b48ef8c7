package common.umeng.tools.sdk.base.http.header;

/**
 * Request parameters; non-empty params are sent as a POST body.
 */
public class RequestHeaders {
    private String params;

    public RequestHeaders() {
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return this.params;
    }
}
