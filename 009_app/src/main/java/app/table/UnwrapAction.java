/*
 * Unwraps every selectable item of the index through the resolver inside one edit bracket, then
 * reselects the items that were selected beforehand. createTarget and finishTarget are empty hooks
 * around the model call. actionPerformed fires a change event after execute.
 */
package app.table;

import java.awt.event.ActionEvent;

import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Removal;
import app.tree.view.Resolver;

public class UnwrapAction extends GraphAction {

  /**
   * Creates the unwrap action without a preset context.
   */
  public UnwrapAction() {
    this(null);
  }

  public UnwrapAction(RenderHints context) {
    super(ActionController.UNWRAP.toString(), context);
  }

  public void actionPerformed(ActionEvent ev) {
    RenderHints ctx = contextFor(ev);
    if (ctx != null) {
      execute(ctx);
      ctx.index().fireChanged();
    }
  }

  public void execute(RenderHints ctx) {
    NodeIndex index = ctx.index();
    Resolver model = modelFor(index);
    if (model == null) {
      return;
    }
    // Eligibility is tested on all items of the index, not just on the current selection.
    Insertion nodes = new Insertion();
    for (ItemIterator i = index.allItems(); i.hasNext(); i.advance()) {
      Item item = i.next();
      if (isEligible(index, item)) {
        nodes.add(item);
      }
    }
    // Copied before editing, so the earlier selection survives changes the model makes to the
    // index.
    Insertion selection = new Insertion(index.selection());
    // When nothing is eligible there is no edit bracket and no model call, but the old selection
    // is still reapplied.
    if (!nodes.isEmpty()) {
      index.beginEdit();
      try {
        Removal detached = createTarget(nodes, index);
        model.unwrap(nodes);
        finishTarget(detached, index);
      } finally {
        index.endEdit();
      }
    }
    for (ItemIterator i = selection.itemIterator(); i.hasNext(); i.advance()) {
      Item item = i.next();
      if (isEditable()) {
        index.setSelected(item, true);
      }
    }
  }

  /**
   * Returns true if the node may be unwrapped.
   */
  protected boolean isEligible(NodeIndex index, Item item) {
    return index.isSelectable(item);
  }

  /**
   * Hook invoked before unwrapping; its result is passed to {@link #finishTarget}.
   */
  protected Removal createTarget(Insertion eligible, NodeIndex index) {
    // Subclasses may return a Removal to fill in, which is then handed to finishTarget.
    return new Removal();
  }

  /**
   * Hook invoked once the unwrap operation is finished.
   */
  protected void finishTarget(Removal target, NodeIndex index) {

  }
}
