/*
 * Chrome client that guards JavaScript alert, confirm and prompt dialogs. When the shared
 * DialogConfig has no activity, it cancels the dialog at once. Otherwise it defers to the default
 * WebChromeClient handling and cancels the result if that throws. Progress and title updates go to
 * the default handling first, then to the config's chrome listener when one is set, and failures
 * in the config or listener are swallowed.
 */
package common.umeng.tools.webview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.umeng.tools.webview2.dialog.DialogConfig;

class JsChromeClient extends WebChromeClient {

    /**
     * Read on every callback and never replaced here. A null value skips the listener forwarding
     * and the early cancel.
     */
    protected DialogConfig config;

    JsChromeClient(DialogConfig config) {
        super();
        this.config = config;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean hasHandled = true;

        // Cancel the dialog when no activity is attached.
        try {
            // A null config throws here. The catch then skips the early cancel and falls through
            // to the default handling.
            if (config.getActivity() == null) {
                result.cancel();

                // Returning true after the cancel tells WebView the dialog was handled, so it
                // shows none of its own.
                return hasHandled;
            }
        } catch (Throwable t) {
        }

        try {
            hasHandled = super.onJsAlert(view, url, message, result);
        } catch (Throwable t) {
            try {
                // Cancelling after a failed default handler still completes the JsResult, and
                // hasHandled stays true.
                result.cancel();
            } catch (Throwable ignored) {
            }
        }

        return hasHandled;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        boolean hasHandled = true;

        // Cancel the dialog when no activity is attached.
        try {
            if (config.getActivity() == null) {
                result.cancel();

                return hasHandled;
            }
        } catch (Throwable t) {
        }

        try {
            hasHandled = super.onJsConfirm(view, url, message, result);
        } catch (Throwable t) {
            try {
                result.cancel();
            } catch (Throwable ignored) {
            }
        }

        return hasHandled;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean hasHandled = true;

        try {

            // Cancel the dialog when no activity is attached.
            try {
                // Unlike alert and confirm, this cancel has its own try and the whole method is
                // wrapped again, so any failure ends in returning true.
                if (config.getActivity() == null) {
                    try {
                        result.cancel();
                    } catch (Throwable t) {
                    }

                    return hasHandled;
                }
            } catch (Throwable t) {
            }

            try {
                hasHandled = super.onJsPrompt(view, url, message, defaultValue, result);
            } catch (Throwable t) {
                try {
                    result.cancel();
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable t) {
        }

        return hasHandled;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The default handler runs before the listener and outside the try, so a throw from it is
        // not caught.
        super.onProgressChanged(view, newProgress);

        try {
            if (config != null && config.getChromeListener() != null) {
                config.getChromeListener().onProgressChanged(view, newProgress);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        try {
            if (config != null && config.getChromeListener() != null) {
                config.getChromeListener().onReceivedTitle(view, title);
            }
        } catch (Throwable t) {
        }
    }
}
