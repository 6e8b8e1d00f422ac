// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.browsers;

/** The browsers set up in the settings; the stand-in has none. */
public class WebBrowserManager {
  private static final WebBrowserManager INSTANCE = new WebBrowserManager();

  public static WebBrowserManager getInstance() {
    return INSTANCE;
  }

  public WebBrowser findBrowserById(String id) {
    return null;
  }
}
