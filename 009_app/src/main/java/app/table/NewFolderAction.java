package app.table;

import java.awt.event.ActionEvent;

import app.graph.Insertion;
import app.graph.Item;
import app.graph.ItemIterator;
import app.tree.view.Resolver;

/**
 * Wraps every selectable item in a new folder. When nothing qualifies and useDefault is set, it
 * places an empty folder at the context position. The selection from before the change is then
 * restored when editable.
 */
public class NewFolderAction extends GraphAction {

  private boolean useDefault = false;

  /**
   * Creates the action without a preset context.
   */
  public NewFolderAction() {
    this(null);
  }

  public NewFolderAction(RenderHints context) {
    super(ActionController.NEW_FOLDER.toString(), context);
  }

  public void actionPerformed(ActionEvent ev) {
    RenderHints ctx = contextFor(ev);
    if (ctx != null) {
      execute(ctx);
      // Fires after execute has finished, even when nothing was created.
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
    // The selection is copied before the structure changes, so the same items can be reselected
    // afterwards.
    Insertion start = new Insertion(index.selection());
    createFromSelection(nodes, ctx);
    for (ItemIterator i = start.itemIterator(); i.hasNext(); i.advance()) {
      Item item = i.next();
      if (isEditable()) {
        index.setSelected(item, true);
      }
    }
  }

  /**
   * Creates a new folder wrapping the current selection if applicable, or
   * inserting an empty folder when nothing is selected and default creation is enabled.
   */
  protected Item createFromSelection(Insertion selected, RenderHints ctx) {
    NodeIndex index = ctx.index();
    index.beginEdit();
    try {
      Item created = null;
      if (selected.isEmpty()) {
        if (isUseDefault()) {
          created = createEmptyNode(ctx);
        }
      } else {
        created = groupItems(selected, ctx);
      }
      // Labels are assigned here for both paths, inside the same edit as the creation.
      if (created != null) {
        assignLabels(created, ctx);
      }
      return created;
    } finally {
      index.endEdit();
    }
  }

  /**
   * Groups supplied nodes inside a new folder node.
   */
  protected Item groupItems(Insertion selected, RenderHints ctx) {
    NodeIndex index = ctx.index();
    Resolver model = modelFor(index);
    Item parent = model.commonParent(selected);
    Item group = modelFor(index).wrapItem(parent);
    // wrapItem runs before beforeChange, so the hooks bracket only the adopt. This class overrides
    // beforeChange and afterChange with empty bodies, so hooks installed through setHooks are
    // never notified here.
    beforeChange(group, index);
    modelFor(index).adopt(selected, group);
    afterChange(group, index);
    return group;
  }

  /**
   * Creates an empty folder at the context position.
   */
  protected Item createEmptyNode(RenderHints ctx) {
    NodeIndex index = ctx.index();
    Item item = modelFor(index).createEmpty(index);

    // Uses the context position, so it must be non-null when useDefault creates a folder.
    index.place(item, ctx.position().getX(), ctx.position().getY());
    return item;
  }

  /**
   * Applies label formatting to the newly created group/folder pair.
   */
  protected void assignLabels(Item group, RenderHints ctx) {
    Graph element = ctx.index().graphOf(group);
    if (element instanceof GraphContainer) {
      GraphContainer ce = (GraphContainer) element;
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
   * Returns true if the node should be wrapped by the new folder.
   */
  protected boolean isEligible(NodeIndex index, Item item) {
    return index.isSelectable(item);
  }

  /**
   * Hook invoked before the structural change is applied.
   *
   * @param item the node that will be created
   */
  protected void beforeChange(Item item, NodeIndex index) {
  }

  /**
   * Hook invoked after the structural change has been applied.
   *
   * @param item the node that was created
   */
  protected void afterChange(Item item, NodeIndex index) {
  }

  /**
   * Whether a default item should be generated when no nodes are selected.
   *
   * @return {@code true} if default item creation is enabled
   */
  public boolean isUseDefault() {
    return useDefault;
  }

  /**
   * Configures whether a default item should be created when no nodes are selected.
   *
   * @param useDefault {@code true} to create and position a default item
   */
  public void setUseDefault(boolean useDefault) {
    this.useDefault = useDefault;
  }
}
