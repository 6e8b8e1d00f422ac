// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;
import java.util.List;

/** A cursor over a snapshot of items: next() gives the current item, advance() moves on. */
public class ItemIterator {
  private final List<Item> items;
  private int index;

  public ItemIterator(List<Item> items) {
    this.items = new ArrayList<>(items);
  }

  public boolean hasNext() {
    return index < items.size();
  }

  public boolean valid() {
    return hasNext();
  }

  public Item current() {
    return items.get(index);
  }

  public Item next() {
    return items.get(index);
  }

  public void advance() {
    index++;
  }

  /** Back to the first item. */
  public void toFirst() {
    index = 0;
  }

  public boolean isValid() {
    return hasNext();
  }
}
