// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of nodes. */
public class NodeCursor {
  private final List<GraphNode> items;
  private int index;

  public NodeCursor(List<GraphNode> items) {
    this.items = new ArrayList<>(items);
  }

  /** Goes back to the first node. */
  public void toFirst() {
    index = 0;
  }

  public boolean valid() {
    return index >= 0 && index < items.size();
  }

  public boolean ok() {
    return valid();
  }

  public boolean isValid() {
    return valid();
  }

  public boolean hasNext() {
    return valid();
  }

  public void next() {
    index++;
  }

  /** Goes back to the first node. */
  public void reset() {
    index = 0;
  }

  public GraphNode current() {
    return node();
  }

  public GraphNode node() {
    return items.get(index);
  }

  /** Goes to the last node. */
  public void toLast() {
    index = items.size() - 1;
  }

  public void prev() {
    index--;
  }

  public int size() {
    return items.size();
  }
}
