/*
 * Callback that receives the raw Location value of each redirect before it is parsed.
 */
package common.umeng.tools.http;

abstract interface RedirectListener
{
  public abstract void onRedirect(String location);
}
