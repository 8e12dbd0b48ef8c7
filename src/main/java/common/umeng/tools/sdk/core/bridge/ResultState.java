package common.umeng.tools.sdk.core.bridge;

public enum ResultState {
    Success, UnSupport, Exception
}
