// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.jcef;

import org.cef.browser.CefBrowser;
import org.cef.handler.CefDisplayHandlerAdapter;
import org.cef.handler.CefLoadHandlerAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The browser's client: it keeps the handlers that hear of its pages. */
public class JBCefClient {
  final List<CefDisplayHandlerAdapter> myDisplayHandlers = new CopyOnWriteArrayList<>();
  final List<CefLoadHandlerAdapter> myLoadHandlers = new CopyOnWriteArrayList<>();

  public JBCefClient addDisplayHandler(CefDisplayHandlerAdapter handler, CefBrowser browser) {
    myDisplayHandlers.add(handler);
    return this;
  }

  public JBCefClient addLoadHandler(CefLoadHandlerAdapter handler, CefBrowser browser) {
    myLoadHandlers.add(handler);
    return this;
  }
}
