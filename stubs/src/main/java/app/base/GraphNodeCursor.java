// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of nodes. */
public class GraphNodeCursor {
  private final List<GraphNode> nodes;
  private int index;

  public GraphNodeCursor(List<GraphNode> nodes) {
    this.nodes = new ArrayList<>(nodes);
  }

  public boolean ok() {
    return index < nodes.size();
  }

  public void next() {
    index++;
  }

  public GraphNode current() {
    return nodes.get(index);
  }
}
