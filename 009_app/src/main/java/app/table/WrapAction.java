package app.table;

import java.awt.event.ActionEvent;

import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Removal;
import app.tree.view.Resolver;

public class WrapAction extends GraphAction {

  /**
   * Creates the action without a preset context.
   */
  public WrapAction() {
    this(null);
  }

  public WrapAction(RenderHints context) {
    super(ActionController.WRAP.toString(), context);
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
    Insertion nodes = new Insertion();
    for (ItemIterator i = index.allItems(); i.hasNext(); i.advance()) {
      Item item = i.next();
      if (isEligible(index, item)) {
        nodes.add(item);
      }
    }
    Insertion start = new Insertion(index.selection());
    // Nothing is changed when no item qualifies or the index is already wrapped, but the earlier
    // selection is still reapplied.
    if (!nodes.isEmpty() && !model.isWrapped(index)) {
      index.beginEdit();
      try {
        // createTarget, wrapAll and finishTarget all run inside one edit. If wrapAll throws,
        // finishTarget is skipped but the edit still ends.
        Removal target = createTarget(nodes, index);
        model.wrapAll(index, nodes);
        finishTarget(target, index);
      } finally {
        index.endEdit();
      }
    }
    // Reselects the items that were selected before the wrap, only when editable.
    for (ItemIterator i = start.itemIterator(); i.hasNext(); i.advance()) {
      Item item = i.next();
      if (isEditable()) {
        index.setSelected(item, true);
      }
    }
  }

  /**
   * Returns true if the node should be included in the wrap operation.
   */
  protected boolean isEligible(NodeIndex index, Item item) {
    return index.isSelectable(item);
  }

  /**
   * Hook invoked before wrapping; its result is passed to {@link #finishTarget}.
   */
  protected Removal createTarget(Insertion eligible, NodeIndex index) {
    return new Removal();
  }

  /**
   * Hook invoked after all wrapping operations complete.
   */
  protected void finishTarget(Removal target, NodeIndex index) {

  }
}
