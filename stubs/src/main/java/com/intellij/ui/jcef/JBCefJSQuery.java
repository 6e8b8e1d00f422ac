// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.jcef;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** A query from the page's JavaScript to its handlers; the stand-in's pages run no JavaScript, so none is sent. */
public class JBCefJSQuery {
  private final List<Function<? super String, ? extends Response>> myHandlers = new CopyOnWriteArrayList<>();

  public static JBCefJSQuery create(JBCefBrowser browser) {
    return new JBCefJSQuery();
  }

  public void addHandler(Function<? super String, ? extends Response> handler) {
    myHandlers.add(handler);
  }

  /** The JavaScript that sends the query with the argument; empty, as nothing runs it. */
  public String inject(String queryResult) {
    return "";
  }

  public static class Response {
  }
}
