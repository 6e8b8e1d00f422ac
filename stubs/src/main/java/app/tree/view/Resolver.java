// Stand-in for the host platform: only what the parts call.
package app.tree.view;

import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.table.NodeIndex;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The hierarchy of a view's items: a root, each item's parent and children, and which items are containers. */
public class Resolver {
  private final NodeIndex index;
  private final Item root = new Item("root");
  private final Map<Item, Item> parents = new HashMap<>();
  private final Map<Item, List<Item>> children = new HashMap<>();
  private final Set<Item> containers = new HashSet<>();
  private boolean wrapped;

  public Resolver(NodeIndex index) {
    this.index = index;
    containers.add(root);
  }

  public static Resolver of(NodeIndex index) {
    return index.hierarchy();
  }

  public Item rootOf(NodeIndex index) {
    return root;
  }

  /** Adds an item under the parent (the root for null) to the view. */
  public Item add(Item item, Item parent, boolean container) {
    index.add(item, container);
    if (container) containers.add(item);
    link(item, parent == null ? root : parent);
    return item;
  }

  private void link(Item item, Item parent) {
    Item old = parents.put(item, parent);
    if (old != null) children.get(old).remove(item);
    children.computeIfAbsent(parent, p -> new ArrayList<>()).add(item);
  }

  public ItemIterator children(Item item) {
    return new ItemIterator(children.getOrDefault(item, new ArrayList<>()));
  }

  public Item parentOf(Item item) {
    return parents.get(item);
  }

  public boolean isContainer(Item item) {
    return containers.contains(item);
  }

  /**
   * Closes the group into a folder: the item and the items inside it stay where they are (the
   * actions switch its cell to the folder's).
   */
  public void detach(Item item) {
  }

  /** Takes the item out of the hierarchy and the view; its children move up to its parent. */
  private void dissolve(Item item) {
    Item parent = parents.remove(item);
    if (parent != null) children.get(parent).remove(item);
    for (Item child : new ArrayList<>(children.getOrDefault(item, new ArrayList<>()))) {
      link(child, parent == null ? root : parent);
    }
    children.remove(item);
    containers.remove(item);
    index.remove(item);
  }

  /** The nearest item that holds all the given items. */
  public Item commonParent(Insertion items) {
    Item common = null;
    for (Item item : items) {
      Item p = parentOf(item);
      if (common == null) {
        common = p;
      }
      else {
        while (common != null && !isAncestor(common, item)) common = parentOf(common);
      }
    }
    return common == null ? root : common;
  }

  private boolean isAncestor(Item a, Item item) {
    for (Item p = parentOf(item); p != null; p = parentOf(p)) if (p == a) return true;
    return false;
  }

  /** A new container under the parent. */
  public Item wrapItem(Item parent) {
    return add(new Item(), parent, true);
  }

  public void adopt(Insertion items, Item group) {
    for (Item item : items) link(item, group);
  }

  public Item createEmpty(NodeIndex index) {
    return add(new Item(), root, true);
  }

  public Item createItem(NodeIndex index) {
    return add(new Item(), root, false);
  }

  public boolean isFlagged(Item item) {
    return false;
  }

  /** Whether the item is a group: a container other than the root. */
  public boolean isGroup(Item item) {
    return item != root && containers.contains(item);
  }

  /** The items below the item, at every depth. */
  public Insertion subtree(Item item) {
    Insertion below = new Insertion();
    for (Item child : children.getOrDefault(item, new ArrayList<>())) {
      below.add(child);
      below.addAll(subtree(child));
    }
    return below;
  }

  /** Ends the item's group: its children move up to its parent, and it stays as a plain item. */
  public void release(Item item) {
    Item parent = parents.getOrDefault(item, root);
    for (Item child : new ArrayList<>(children.getOrDefault(item, new ArrayList<>()))) {
      link(child, parent);
    }
    children.remove(item);
    containers.remove(item);
  }

  public Object attributeOf(Item item) {
    return null;
  }

  public boolean isWrapped(NodeIndex index) {
    return wrapped;
  }

  /** Puts the items under one new container. */
  public void wrapAll(NodeIndex index, Insertion items) {
    Item group = wrapItem(commonParent(items));
    adopt(items, group);
    wrapped = true;
  }

  /** Dissolves the containers among the items; their children move up. */
  public void unwrap(Insertion items) {
    for (Item item : items) if (isContainer(item) && item != root) dissolve(item);
    wrapped = false;
  }
}
