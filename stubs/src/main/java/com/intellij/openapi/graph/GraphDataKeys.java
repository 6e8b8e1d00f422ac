// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.graph.builder.GraphBuilder;

public class GraphDataKeys {
  public static final DataKey<GraphBuilder> GRAPH_BUILDER = DataKey.create("GraphBuilder");
}
