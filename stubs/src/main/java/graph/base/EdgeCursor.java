// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.List;

/** A cursor over a snapshot of edges. */
public class EdgeCursor {
  private final List<?> items;
  private int index;

  public EdgeCursor(List<?> items) {
    this.items = items;
  }

  public boolean valid() {
    return index < items.size();
  }

  public void next() {
    index++;
  }

  public Edge edge() {
    return (Edge)items.get(index);
  }
}
