/*
 * Removes selected container items from the tree model and switches their graphics to another
 * child view. execute walks the model from the root of the index and gathers removable containers.
 * Inside one edit bracket it widens the selection to their parents and detaches each item still
 * removable through removeNode. removeNode releases a held marker on the parent, runs the before
 * and after hooks around detachNode, and fires a change event. fixupElement makes child 1 of a
 * container graphic active, places it at child 0's location and marks it.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.HashSet;

import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.tree.view.MarkableCell;
import app.tree.view.Marker;
import app.tree.view.Resolver;

/**
 * Action that detaches the selected container items found below the model's root and
 * updates their graphics afterwards.
 */
public class DeleteAction extends GraphAction {

  private boolean recursive;
  /**
   * When true, a removable container is also searched for removable descendants, which are added
   * before the container itself.
   */
  private boolean collapsed = false;

  public boolean isCollapsed() {
    return collapsed;
  }

  public void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
  }
  
  /**
   * Creates the action without a preset context.
   */
  public DeleteAction() {
    this(null);
  }

  public DeleteAction(RenderHints context) {
    super(ActionController.DELETE.toString(), context);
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
    collectDescendants(model, model.rootOf(index), nodes, index);
    // Snapshot of the selection before any edits, used to reselect items at the end.
    Insertion start = new Insertion(index.selection());
    index.beginEdit();
    try {
      // sel deduplicates parents, so each distinct parent is appended once after all collected
      // nodes; nodes A and B under parent P give the selection A, B, P.
      HashSet<Object> sel = new HashSet<>(nodes);
      Insertion reselect = new Insertion(nodes);
      for (ItemIterator i = nodes.itemIterator(); i.hasNext(); i.advance()) {
        Item item = model.parentOf(i.next());
        if (item != null && sel.add(item)) {
          reselect.add(item);
        }
      }
      index.setSelection(reselect.itemIterator());
      for (ItemIterator i = nodes.itemIterator(); i.hasNext(); i.advance()) {
        Item item = i.next();
        // Each item is checked again against the index here rather than relying on the collection
        // pass.
        if (index.isRemovable(item)) {
          removeNode(item, index);
        }
      }
    } finally {
      index.endEdit();
    }
    // Only items from the original selection that the index still reports removable are
    // reselected.
    if (isEditable()) {
      for (ItemIterator i = start.itemIterator(); i.hasNext(); i.advance()) {
        Item item = i.next();
        if (index.isRemovable(item)) {
          index.setSelected(item, true);
        }
      }
    }
  }

  /**
   * Depth-first over children. A non-removable container is descended into so that removable
   * containers deeper down are still found; a removable one is descended into only when collapsed
   * is set.
   */
  private void collectDescendants(Resolver model, Item root, Insertion result, NodeIndex index) {
    for (ItemIterator i = model.children(root); i.hasNext(); i.advance()) {
      Item child = i.next();
      if (canRemove(index, child)) {
        if (collapsed && model.isContainer(child)) {
          collectDescendants(model, child, result, index);
        }
        result.add(child);
      } else if (model.isContainer(child)) {
        collectDescendants(model, child, result, index);
      }
    }
  }

  protected boolean canRemove(NodeIndex index, Item item) {
    Resolver model = modelFor(index);
    // An item qualifies only if it is both selectable in the index and a container in the model.
    return index.isSelectable(item) && model.isContainer(item);
  }

  public void removeNode(Item item, NodeIndex index) {
    index.beginEdit();
    try {
      Item parent = modelFor(index).parentOf(item);
      Marker h = null;
      boolean released = false;
      // A root item has no parent, so no marker is touched.
      if (parent != null) {
        h = index.graphOf(parent).marker();
        released = h != null && h.isHeld();
        // The held flag is cleared for the detach and restored in the finally block, even if a
        // hook or the detach throws.
        if (released) {
          h.setHeld(false);
        }
      }
      try {
        beforeChange(item, index);
        detachNode(index, item);
        afterChange(item, index);
      } finally {
        if (released) {
          h.setHeld(true);
        }
      }
    } finally {
      index.endEdit();
    }
    // Fired after the edit bracket closes, so once per removed item.
    index.fireChanged();
  }

  private void detachNode(NodeIndex index, Item item) {
    modelFor(index).detach(item);

    Graph element = index.graphOf(item);
    fixupElement(element);
  }

  protected void fixupElement(Graph element) {
    if (element instanceof GraphContainer) {
      GraphContainer e = (GraphContainer) element;
      // The lock state is read before setActive and written back only when recursive is set.
      boolean markerFreeze = e.isLocked();
      element = e.child(1);
      e.setActive(element);

      if (isRecursive()) {
        e.setLocked(markerFreeze);
      }

      // Child 1 takes child 0's coordinates, so the swapped view appears in the same place.
      element.setPosition(e.child(0).getX(), e.child(0).getY());

      if (element instanceof MarkableCell) {
        if (!((MarkableCell) element).isMarked()) {
          ((MarkableCell) element).setMarked(true);
        }
      }
    } else if (element instanceof MarkableCell) {
      if (!((MarkableCell) element).isMarked()) {
        ((MarkableCell) element).setMarked(true);
      }
    }
  }

  /**
   * Whether the container's previous lock state is restored after switching its active child.
   *
   * @return {@code true} if the lock state is restored
   */
  public boolean isRecursive() {
    return recursive;
  }

  /**
   * Configures whether the container's previous lock state is restored after switching its
   * active child.
   *
   * @param recursive {@code true} to restore the lock state
   */
  public void setRecursive(boolean recursive) {
    this.recursive = recursive;
  }
}
