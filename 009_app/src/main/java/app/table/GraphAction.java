package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.graph.Item;
import app.tree.view.Resolver;

/**
 * Base class for actions that operate on a graph structure, managing hooks and invocation.
 */
public abstract class GraphAction extends AbstractAction {
  protected final RenderHints context;
  /**
   * Starts with no-op hooks. setHooks(null) is allowed, so readers of getHooks must handle null.
   */
  private ChangeHooks hooks = new NoOpHooks();
  /**
   * Subclasses check this flag to decide whether to restore the earlier selection after they run.
   */
  private boolean editable = true;

  protected GraphAction(String name, RenderHints context) {
    super(name);
    this.context = context;
  }

  /**
   * Hooks notified before and after the action changes the structure.
   */
  public ChangeHooks getHooks() {
    return hooks;
  }

  /**
   * Replaces the current hook implementation.  Passing {@code null} disables
   * the notifications.
   */
  public void setHooks(ChangeHooks hooks) {
    this.hooks = hooks;
  }

  /**
   * Returns the resolver describing the logical structure of the given index.
   */
  protected Resolver modelFor(NodeIndex index) {
    return Resolver.of(index);
  }

  /**
   * Resolves the context for the given event, using this action's own context as the default.
   */
  protected RenderHints contextFor(ActionEvent event) {
    return ActionController.contextOf(event, context);
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  /**
   * Notifies hooks about an upcoming structural change affecting the supplied item.
   *
   * @param item the item that will be modified
   */
  protected void beforeChange(Item item, NodeIndex index) {
    // The hooks are read through getHooks so that an override of it takes effect. With null hooks
    // the notification is skipped.
    ChangeHooks hooks = getHooks();
    if (hooks != null) {
      hooks.before(item);
    }
  }

  /**
   * Notifies hooks about a structural change that has completed for the supplied item.
   *
   * @param item the item that was modified
   */
  protected void afterChange(Item item, NodeIndex index) {
    ChangeHooks hooks = getHooks();
    if (hooks != null) {
      hooks.after(item);
    }
  }
}
