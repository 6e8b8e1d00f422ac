package app.table;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.tree.view.MarkableCell;
import app.tree.view.Resolver;

/**
 * Groups every selectable item under a new group node. When nothing qualifies and useDefault is
 * set, it creates an empty node instead. The result is selected when editable.
 */
public class NewGroupAction extends GraphAction {

  private boolean useDefault = false;

  /**
   * Creates the action without a preset context.
   */
  public NewGroupAction() {
    this(null);
  }

  public NewGroupAction(RenderHints context) {
    super(ActionController.NEW_GROUP.toString(), context);
  }

  public void actionPerformed(ActionEvent ev) {
    RenderHints ctx = contextFor(ev);
    if (ctx != null) {
      execute(ctx);
      // Fires once, after execute's edit has closed, even when nothing was created.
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
    // created is null when no item qualifies and useDefault is off.
    Item created = insertSelected(nodes, ctx);
    if (isEditable() && created != null) {
      index.setSelected(created, true);
    }
  }

  /**
   * Inserts a grouping node that wraps the supplied items, or an empty node if there are none
   * and default creation is enabled.
   */
  protected Item insertSelected(Insertion nodes, RenderHints ctx) {
    NodeIndex index = ctx.index();
    index.beginEdit();
    try {
      Item created = null;
      if (nodes.isEmpty()) {
        if (isUseDefault()) {
          created = createEmptyNode(ctx);
        }
      } else {
        created = groupSelection(nodes, ctx);
      }
      return created;
    } finally {
      index.endEdit();
    }
  }

  protected Item createEmptyNode(RenderHints ctx) {
    NodeIndex index = ctx.index();
    Resolver model = modelFor(index);
    Item created = model.createItem(index);

    // The empty node is placed at the context position, so the position must be non-null on this
    // path.
    index.place(created, ctx.position().getX(), ctx.position().getY());
    assignLabels(created, ctx);
    return created;
  }

  /**
   * Groups the supplied node set under a new group node.
   */
  protected Item groupSelection(Insertion nodes, RenderHints ctx) {
    NodeIndex index = ctx.index();
    Resolver model = modelFor(index);
    Item parent = model.commonParent(nodes);
    Item group = model.wrapItem(parent);
    // The items are adopted by the group only after it has been wrapped under their common parent.
    model.adopt(nodes, group);

    assignLabels(group, ctx);
    Graph element = index.graphOf(group);
    // The bounds are reset before layoutNode recomputes them from the view.
    element.setBounds(new Rectangle2D.Double());
    // The hooks bracket both the detach and the layout of the group.
    beforeChange(group, index);
    model.detach(group);

    layoutNode(index.graphOf(group));

    afterChange(group, index);
    return group;
  }

  protected void layoutNode(Graph element) {
    if (element instanceof GraphContainer) {
      GraphContainer e = (GraphContainer) element;
      element = e.child(1);
      e.setActive(element);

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

    NodeIndex index = element.index();
    Item item = element.getItem();
    // The view entry for the item must be a NodeIndex; any other type makes this cast throw.
    Rectangle r = ((NodeIndex) index.view().lookup(item)).bounds();

    // Grows the item by 5 on each side. For example, view bounds (20,30,100,40) become
    // (15,25,110,50).
    index.resize(item, r.width + 10, r.height + 10);
    index.moveTo(item, r.x - 5, r.y - 5);
  }

  protected void assignLabels(Item group, RenderHints ctx) {
    Graph element = ctx.index().graphOf(group);
    if (element instanceof GraphContainer) {
      GraphContainer ce = (GraphContainer) element;
        // child(0) gets the group label and child(1) the folder label. A non-container element
        // gets only the group label.
        ce.child(0).setLabel(groupLabel(group, ctx));
        ce.child(1).setLabel(folderLabel(group, ctx));
    } else {
      element.setLabel(groupLabel(group, ctx));
    }
  }

  protected String folderLabel(Item item, RenderHints ctx) {
    return "Folder";
  }

  protected String groupLabel(Item item, RenderHints ctx) {
    return "Group";
  }

  /**
   * Returns true if the supplied node may be wrapped inside the new group item.
   */
  protected boolean isEligible(NodeIndex index, Item item) {
    return index.isSelectable(item);
  }

  /**
   * Whether an empty node should be created if no nodes are selected.
   *
   * @return {@code true} if an empty node should be created
   */
  public boolean isUseDefault() {
    return useDefault;
  }

  /**
   * Configures whether an empty node should be created when no nodes are selected.
   *
   * @param useDefault {@code true} to create an empty node when no selection exists
   */
  public void setUseDefault(boolean useDefault) {
    this.useDefault = useDefault;
  }
}
