// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A list of nodes. */
public class NodeList extends ArrayList<Node> {
  public NodeCursor cursor() {
    List<GraphNode> nodes = new ArrayList<>();
    for (Node n : this) nodes.add((GraphNode) n);
    return new NodeCursor(nodes);
  }
}
