// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of nodes: next() gives the current node, advance() moves on. */
public class NodeCursor {
  private final List<Node> nodes;
  private int index;

  public NodeCursor(List<Node> nodes) {
    this.nodes = new ArrayList<>(nodes);
  }

  public boolean hasNext() {
    return index < nodes.size();
  }

  public Node next() {
    return nodes.get(index);
  }

  public void advance() {
    index++;
  }
}
