// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;

/** A list of nodes. */
public class Chain extends ArrayList<GraphNode> {
  public NodeCursor nodes() {
    return new NodeCursor(this);
  }

  public void append(GraphNode node) {
    add(node);
  }

  public GraphNode firstNode() {
    return isEmpty() ? null : get(0);
  }
}
