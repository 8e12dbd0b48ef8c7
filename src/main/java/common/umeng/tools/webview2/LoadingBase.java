/*
 * Declares an empty package-private class with no fields or methods.
 */
package common.umeng.tools.webview2;

class LoadingBase {
}
