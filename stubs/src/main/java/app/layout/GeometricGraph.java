// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.graph.Item;
import app.graph.ItemIterator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A graph whose items have bounds. */
public class GeometricGraph {
  private final Map<Item, Bounds> bounds = new LinkedHashMap<>();

  /** Adds the item (or moves it) with the given bounds; the item's graph becomes this one. */
  public void setBounds(Item item, Bounds rect) {
    bounds.put(item, rect);
    item.setGraph(this);
  }

  public Bounds getBounds(Item item) {
    return bounds.get(item);
  }

  /** A cursor over the items: {@code valid()}, {@code current()}, and {@code next()} moves on. */
  public ItemIterator items() {
    List<Item> list = new ArrayList<>(bounds.keySet());
    return new ItemIterator(list) {
      @Override
      public Item next() {
        Item item = current();
        advance();
        return item;
      }
    };
  }
}
