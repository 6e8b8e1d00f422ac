// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

/** The messages of the graph API: the stand-in gives each key back, with its parameters. */
public final class GraphBundle {
  private GraphBundle() {
  }

  public static String message(String key, Object... params) {
    if (params.length == 0) return key;
    StringBuilder text = new StringBuilder(key);
    for (Object param : params) text.append(" ").append(param);
    return text.toString();
  }
}
