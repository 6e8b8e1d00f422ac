// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.ArrayList;

public class NodeList extends ArrayList<Node> {
  public NodeCursor nodeCursor() {
    return new NodeCursor(new ArrayList<>(this));
  }
}
