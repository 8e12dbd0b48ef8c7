package common.umeng.tools.net.handler;

import common.umeng.tools.sdk.core.bridge.ResultState;

public interface Executor {
    boolean post(Runnable action);

    ResultState getStatus();
}
