// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.List;

/** A cell of a list: its value and the cell after it. */
public class Link {
  private final List<?> items;
  private final int index;

  public Link(List<?> items, int index) {
    this.items = items;
    this.index = index;
  }

  public boolean valid() {
    return index < items.size();
  }

  /** The cell's value. */
  public Object target() {
    return data();
  }

  public Object data() {
    return items.get(index);
  }

  /** The next cell, or null after the last. */
  public Link next() {
    return index + 1 < items.size() ? new Link(items, index + 1) : null;
  }
}
