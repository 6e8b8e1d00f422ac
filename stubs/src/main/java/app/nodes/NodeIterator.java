// Stand-in for the host platform: only what the parts call.
package app.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A cursor over a snapshot of nodes: next() gives the current node and moveNext() moves on. As a Java
 * iterator (next() without moveNext()), a second next() moves on first.
 */
public class NodeIterator implements Iterator<Node> {
  private final List<Node> nodes;
  private int index;
  private boolean taken;

  public NodeIterator(List<Node> nodes) {
    this.nodes = new ArrayList<>(nodes);
  }

  public boolean hasNext() {
    return (taken ? index + 1 : index) < nodes.size();
  }

  public Node next() {
    if (taken) index++;
    taken = true;
    return nodes.get(index);
  }

  public void moveNext() {
    index++;
    taken = false;
  }
}
