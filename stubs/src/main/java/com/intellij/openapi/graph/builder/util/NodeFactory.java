// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder.util;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;

import java.awt.Point;

/** Makes nodes of a graph by hand (a dropped item). */
public class NodeFactory {
  private static final NodeFactory INSTANCE = new NodeFactory();

  public static NodeFactory getInstance() {
    return INSTANCE;
  }

  /** A new node of the builder's graph at the point, named as given (the builder's next update maps it to its object). */
  public <N> Node createDraggedNode(GraphBuilder<N, ?> builder, N nodeObject, String name, Point point) {
    Node node = builder.getGraph().createNode();
    builder.getGraph().getRealizer(node).setX(point.getX());
    builder.getGraph().getRealizer(node).setY(point.getY());
    builder.getGraph().setLabelText(node, name);
    return node;
  }
}
