// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Item;
import app.graph.ItemIterator;
import app.tree.view.Resolver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The items a table view shows, their cells, the selection and the item hierarchy. */
public class NodeIndex extends app.graph.Key {
  final List<Item> items = new ArrayList<>();
  private final Set<Item> selected = new LinkedHashSet<>();
  private final Map<Item, Graph> cells = new HashMap<>();
  private final Resolver hierarchy = new Resolver(this);
  private int editDepth;
  private int changes;

  public Resolver hierarchy() {
    return hierarchy;
  }

  /** Adds an item to the view. */
  public void add(Item item, boolean container) {
    items.add(item);
    item.setOwner(this);
    cells.put(item, container ? new GraphContainer(this, item) : new Graph(this, item));
  }

  public void remove(Item item) {
    items.remove(item);
    selected.remove(item);
    cells.remove(item);
  }

  public boolean contains(Item item) {
    return items.contains(item);
  }

  public ItemIterator allItems() {
    return new ItemIterator(items);
  }

  public ItemIterator selectedNodes() {
    return new ItemIterator(selection());
  }

  public void beginUpdate() {
    beginEdit();
  }

  public void endUpdate() {
    endEdit();
  }

  public void updateViews() {
    fireChanged();
  }

  public List<Item> selection() {
    return new ArrayList<>(selected);
  }

  public void setSelected(Item item, boolean on) {
    if (on) selected.add(item); else selected.remove(item);
  }

  public void clearSelection() {
    selected.clear();
  }

  public void setSelection(ItemIterator items) {
    selected.clear();
    for (; items.hasNext(); items.advance()) selected.add(items.next());
  }

  public boolean isSelected(Item item) {
    return selected.contains(item);
  }

  /** Whether an action may take the item: the actions take the selected items. */
  public boolean isSelectable(Item item) {
    return selected.contains(item);
  }

  public boolean isRemovable(Item item) {
    return items.contains(item);
  }

  /** The item's cell; an item without one (such as the hierarchy's root) gets a plain cell. */
  public Graph graphOf(Item item) {
    return cells.computeIfAbsent(item, i -> new Graph(this, i));
  }

  public String labelOf(Item item) {
    return graphOf(item).getLabel();
  }

  public double getX(Item item) {
    return graphOf(item).getX();
  }

  public double getY(Item item) {
    return graphOf(item).getY();
  }

  public app.geom.Point location(Item item) {
    return new app.geom.Point(getX(item), getY(item));
  }

  public void place(Item item, double x, double y) {
    graphOf(item).setPosition(x, y);
  }

  /** The view of the items: the index keeps what it shows of each. */
  public NodeIndex view() {
    return this;
  }

  /** The view's entry of the item: the items inside it (below it in the hierarchy), with their cells. */
  public Object lookup(Item item) {
    NodeIndex entry = new NodeIndex();
    for (Item inside : hierarchy.subtree(item)) {
      entry.items.add(inside);
      entry.cells.put(inside, graphOf(inside));
    }
    return entry;
  }

  /** The union of the items' cell bounds; empty where there are no items. */
  public java.awt.Rectangle bounds() {
    java.awt.geom.Rectangle2D union = null;
    for (Item item : items) {
      java.awt.geom.Rectangle2D r = graphOf(item).getBounds();
      if (union == null) union = r; else union.add(r);
    }
    return union == null ? new java.awt.Rectangle() : union.getBounds();
  }

  public void resize(Item item, double width, double height) {
    Graph cell = graphOf(item);
    cell.setBounds(new java.awt.geom.Rectangle2D.Double(cell.getX(), cell.getY(), width, height));
  }

  public void moveTo(Item item, double x, double y) {
    place(item, x, y);
  }

  public void beginEdit() {
    editDepth++;
  }

  public void endEdit() {
    editDepth--;
  }

  /** Refreshes what the index shows of the item: a change. */
  public void update(Item item) {
    changes++;
  }

  public void fireChanged() {
    changes++;
  }

  public int changeCount() {
    return changes;
  }

  /** Gives the item a cell of its own. */
  public void setGraph(Item item, Graph cell) {
    cells.put(item, cell);
  }
}
