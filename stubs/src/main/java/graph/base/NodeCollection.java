// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of nodes. */
public class NodeCollection {
  private final List<NodePeer> nodes;
  private int index;

  public NodeCollection(List<NodePeer> nodes) { this.nodes = new ArrayList<>(nodes); }

  public boolean hasNext() { return index < nodes.size(); }

  public NodePeer nextNode() { return nodes.get(index); }

  /** The node under the cursor. */
  public NodePeer f() { return hasNext() ? nodes.get(index) : null; }

  public void advance() { index++; }
}
