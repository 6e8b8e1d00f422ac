// Stand-in for the host platform: only what the parts call.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public abstract class CefLoadHandlerAdapter {
  public void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode) {
  }
}
