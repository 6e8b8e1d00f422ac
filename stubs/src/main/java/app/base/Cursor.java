// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of a list's items. */
public class Cursor {
  private final List<Object> items;
  private int index;

  public Cursor(List<?> items) {
    this.items = new ArrayList<>(items);
  }

  public boolean valid() {
    return index < items.size();
  }

  public void next() {
    index++;
  }

  public Object current() {
    return items.get(index);
  }
}
