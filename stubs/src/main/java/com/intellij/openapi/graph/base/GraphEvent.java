// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

/** A change to a graph: its type and the element it concerns. */
public class GraphEvent {
  public static final byte NODE_CREATION = 0;
  public static final byte EDGE_CREATION = 1;
  public static final byte PRE_NODE_REMOVAL = 2;
  public static final byte POST_NODE_REMOVAL = 3;
  public static final byte PRE_EDGE_REMOVAL = 4;
  public static final byte POST_EDGE_REMOVAL = 5;
  public static final byte PRE_EVENT = 12;
  public static final byte POST_EVENT = 13;

  private final Graph graph;
  private final byte type;
  private final Object data;

  public GraphEvent(Graph graph, byte type, Object data) {
    this.graph = graph;
    this.type = type;
    this.data = data;
  }

  public Graph getGraph() {
    return graph;
  }

  public byte getType() {
    return type;
  }

  public Object getData() {
    return data;
  }
}
