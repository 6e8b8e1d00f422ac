// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;
import java.util.Collection;

/** Items gathered for one change. */
public class Insertion extends ArrayList<Item> {
  public Insertion() {
  }

  public Insertion(Item item) {
    add(item);
  }

  public Insertion(Collection<? extends Item> items) {
    super(items);
  }

  public Insertion items() {
    return this;
  }

  public ItemIterator itemIterator() {
    return new ItemIterator(this);
  }

  /** A cursor over the gathered items. */
  public ItemIterator cursor() {
    return new ItemIterator(this);
  }
}
