// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of edges. */
public class EdgeCursor {
  private final List<Port> items;
  private int index;

  public EdgeCursor(List<Port> items) {
    this.items = new ArrayList<>(items);
  }

  public boolean valid() {
    return index < items.size();
  }

  public boolean ok() {
    return valid();
  }

  /** Goes back to the first edge. */
  public void toFirst() {
    index = 0;
  }

  public void next() {
    index++;
  }

  public Port edge() {
    return items.get(index);
  }
}
