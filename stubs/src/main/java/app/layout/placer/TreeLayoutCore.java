// Stand-in for the host platform: only what the parts call.
package app.layout.placer;

import app.graph.Edge;
import app.graph.Node;
import app.layout.DataProvider;

public class TreeLayoutCore {
  /** The edge a node is aligned by: its first out-edge. */
  public static Edge referenceEdge(Node node, DataProvider graph) {
    return node.firstOutEdge();
  }
}
