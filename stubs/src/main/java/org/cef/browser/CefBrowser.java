// Stand-in for the host platform: only what the parts call.
package org.cef.browser;

/** The browser of a page: the stand-in keeps the page's URL; it runs no JavaScript. */
public interface CefBrowser {
  default String getURL() {
    return "about:blank";
  }

  default void executeJavaScript(String code, String url, int line) {
  }
}
