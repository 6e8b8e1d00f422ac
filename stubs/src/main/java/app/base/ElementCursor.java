// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of a list's elements. */
public class ElementCursor {
  private final List<Object> items;
  private int index;

  public ElementCursor(List<?> items) {
    this.items = new ArrayList<>(items);
  }

  public boolean ok() {
    return index < items.size();
  }

  public void next() {
    index++;
  }

  public Object current() {
    return items.get(index);
  }

  public int size() {
    return items.size();
  }
}
