package app.table;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import app.geom.Point;
import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.layout.CellMover;
import app.tree.view.MarkableCell;
import app.tree.view.Marker;
import app.tree.view.Resolver;

/**
 * Dissolves every selectable group. Its contents move out to the parent level, the container
 * switches back to child(0), and the earlier selection is restored when editable.
 */
public class UngroupAction extends GraphAction {

  private boolean keepLayout;

  /**
   * Creates the ungroup action without a preset context.
   */
  public UngroupAction() {
    this(null);
  }

  public UngroupAction(RenderHints context) {
    super(ActionController.UNGROUP.toString(), context);
  }

  public void actionPerformed(ActionEvent ev) {
    RenderHints ctx = contextFor(ev);
    if (ctx != null) {
      execute(ctx);
    }
  }

  public void execute(RenderHints ctx) {
    NodeIndex index = ctx.index();
    Resolver model = modelFor(index);
    if (model == null) {
      return;
    }
    Insertion nodes = new Insertion();
    for (ItemIterator i = index.allItems(); i.hasNext(); i.advance()) {
      Item item = i.next();
      if (isMovable(index, item)) {
        nodes.add(item);
      }
    }
    Insertion start = new Insertion(index.selection());
    index.beginEdit();
    try {
      // The selection is set to the groups before any of them is dissolved.
      index.setSelection(nodes.itemIterator());
      for (ItemIterator i = nodes.itemIterator(); i.hasNext(); i.advance()) {
        Item item = i.next();
        Item parent = model.parentOf(item);
        // The parent's marker is released around each ungroup, and the finally block holds it
        // again even on failure.
        if (parent != null) {
          Marker h = index.graphOf(parent).marker();

          boolean released = (h != null && h.isHeld());
          if (released) {
            h.setHeld(false);
          }
          try {
            ungroupNode(item, index);
          } finally {
            if (released) {
              h.setHeld(true);
            }
          }
        } else {
          ungroupNode(item, index);
        }
      }
    } finally {
      index.endEdit();
    }
    if (isEditable()) {
      for (ItemIterator i = start.itemIterator(); i.hasNext(); i.advance()) {
        Item item = i.next();
        index.setSelected(item, true);
      }
    }
  }

  /**
   * Returns true if the node is a selectable group that may be ungrouped.
   */
  protected boolean isMovable(NodeIndex index, Item item) {
    Resolver model = modelFor(index);
    return index.isSelectable(item) && model.isGroup(item);
  }

  /**
   * Removes the group node while preserving its child hierarchy.
   */
  public void ungroupNode(Item item, NodeIndex index) {
    index.beginEdit();
    try {
      beforeChange(item, index);
      moveChildrenOut(index, item);
      afterChange(item, index);
    } finally {
      index.endEdit();
    }
    index.fireChanged();
  }

  /**
   * Moves the children of the supplied container out to the parent level.
   *
   * @param item the item being ungrouped
   */
  private void moveChildrenOut(NodeIndex index, Item item) {
    Resolver model = modelFor(index);
    // The location is captured before release and the bounds reset, because the final move is
    // computed from it.
    Point pt = index.location(item);
    // The subtree items are gathered before release, so they can be moved together with the item
    // afterwards.
    Insertion destinations = new Insertion(model.subtree(item).items());
    model.release(item);
    Graph element = index.graphOf(item);

    unlayoutNode(element);
    element.setBounds(new Rectangle2D.Double());
    Rectangle2D.Double b = element.getBounds();

    if (destinations.size() > 0) {
      // The group item moves with its former contents. With no contents, only the item itself is
      // moved.
      destinations.add(item);
      // The shift is the old location minus the new bounds origin. For example, location (50,80)
      // with bounds at (10,20) moves everything by (40,60).
      CellMover.moveItems(index, destinations.itemIterator(), pt.x - b.x, pt.y - b.y);
    } else {
      CellMover.moveItem(index, item, pt.x - b.x, pt.y - b.y);
    }
  }

  protected void unlayoutNode(Graph element) {
    if (element instanceof GraphContainer) {
      GraphContainer e = (GraphContainer) element;
      // The lock state is read before setActive, and it is restored only when keepLayout is set.
      boolean boolFreeze = e.isLocked();
      element = e.child(0);
      e.setActive(element);

      if (isKeepLayout()) {
        e.setLocked(boolFreeze);
      }

      // Clears the mark that grouping and deleting set on the active cell.
      if (element instanceof MarkableCell) {
        if (((MarkableCell) element).isMarked()) {
          ((MarkableCell) element).setMarked(false);
        }
      }
    } else if (element instanceof MarkableCell) {
      if (((MarkableCell) element).isMarked()) {
        ((MarkableCell) element).setMarked(false);
      }
    }
  }

  /**
   * Whether the container's previous lock state is restored when ungrouping.
   *
   * @return {@code true} if the lock state is restored
   */
  public boolean isKeepLayout() {
    return keepLayout;
  }

  /**
   * Configures whether the container's previous lock state is restored when ungrouping.
   *
   * @param keepLayout {@code true} to restore the lock state
   */
  public void setKeepLayout(boolean keepLayout) {
    this.keepLayout = keepLayout;
  }
}
