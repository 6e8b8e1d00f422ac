// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

import app.graph.Edge;
import app.graph.Node;
import app.layout.DataProvider;

public class TreeLayoutCore {
  /** The key of the graph's data map that gives each node its placer. */
  public static final Object NODE_PLACER_KEY = "TreeLayoutCore.NODE_PLACER_KEY";

  private final java.util.Map<Node, NodeShape> subtreeShapes = new java.util.HashMap<>();

  /** The shape of the subtree that the node roots, kept per node (empty at first). */
  public NodeShape getSubtreeShape(Node node) {
    return subtreeShapes.computeIfAbsent(node, n -> new NodeShape(n, 0, 0, 0, 0));
  }

  /** The edge a node is aligned by: its first out-edge. */
  public static Edge referenceEdge(Node node, DataProvider graph) {
    return node.firstOutEdge();
  }
}
