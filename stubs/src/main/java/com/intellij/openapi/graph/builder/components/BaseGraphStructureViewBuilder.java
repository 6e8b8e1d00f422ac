// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.components;

import com.intellij.openapi.graph.builder.GraphBuilder;

/** The structure view of a graph. */
public class BaseGraphStructureViewBuilder {
  /** Whether the builder is a structure view's own; the stand-in makes none. */
  public static boolean isLocalViewBuilder(GraphBuilder<?, ?> builder) {
    return false;
  }
}
