package common.umeng.tools.request.core.http.base;

public class RequestPool {
}
