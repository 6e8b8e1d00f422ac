// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

/** The key bindings of a view. */
public class Graph2DViewActions {
  private final Graph2DView view;

  public Graph2DViewActions(Graph2DView view) {
    this.view = view;
  }

  /** The stand-in view takes no key bindings. */
  public void install(Graph2DView view, int condition) {
  }
}
