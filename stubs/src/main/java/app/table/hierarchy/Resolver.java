// Stand-in for the host platform: only what the parts call.
package app.table.hierarchy;

import app.graph.Item;
import app.table.EditSession;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The hierarchy of a session's items: each item's parent, below a root. */
public class Resolver {
  private final Item root = new Item("root");
  private final Map<Item, Item> parents = new LinkedHashMap<>();

  /** The session's hierarchy, or null where it has none. */
  public static Resolver forSession(EditSession session) {
    return session.getResolver();
  }

  public Item getRoot(EditSession session) {
    return root;
  }

  public void setParent(Item item, Item parent) {
    parents.put(item, parent == null ? root : parent);
  }

  /** The item's parent; null at the top. */
  public Item getParent(Item item) {
    Item parent = parents.get(item);
    return parent == root ? null : parent;
  }

  public boolean isGroup(Item item) {
    return parents.containsValue(item);
  }

  /** Visits the items below the item, each before the items below it. */
  public void visit(Item item, ItemVisitor visitor) {
    List<Item> children = new ArrayList<>();
    for (Map.Entry<Item, Item> e : parents.entrySet()) {
      if (e.getValue() == item) children.add(e.getKey());
    }
    for (Item child : children) {
      visitor.visit(child);
      visit(child, visitor);
    }
  }
}
