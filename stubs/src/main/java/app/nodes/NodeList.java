// Stand-in for the host platform: only what the parts call.
package app.nodes;

import java.util.ArrayList;
import java.util.Collection;

/** A list of nodes, walked with a node iterator. */
public class NodeList extends ArrayList<Node> {
  public NodeList() {
  }

  public NodeList(Collection<? extends Node> nodes) {
    super(nodes);
  }

  @Override
  public NodeIterator iterator() {
    return new NodeIterator(this);
  }
}
