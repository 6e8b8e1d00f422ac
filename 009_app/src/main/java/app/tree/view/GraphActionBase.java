package app.tree.view;

import app.graph.Item;
import app.table.ActionController;
import app.table.Graph;
import app.table.NodeIndex;
import app.table.RenderHints;
import app.ui.InputHandler;
import app.ui.MouseEventInfo;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ActionMap;

/**
 * Base class for actions that are triggered by a click on a hit area of a
 * graph and that dispatch a select or deselect action for the current item
 * of the graph.
 */
public abstract class GraphActionBase extends InputHandler {
  /**
   * The graph that supplies the current item and the coordinates for every hit test.
   */
  private final Graph g;
  private final RenderHints view;

  /**
   * Basic constructor.
   * @param g the graph context
   * @param view the render context
   */
  protected GraphActionBase(Graph g, RenderHints view) {
    this.g = g;
    this.view = view;
  }

  /**
   * Uses the same hit test as process, so an accepted event is never finished early by process for
   * missing the area.
   */
  public boolean canRun(MouseEventInfo ei) {
    return this.hitTest(this.g, ei.x(), ei.y());
  }

  /**
   * Finishes right away if the event misses the hit area; otherwise, for
   * event id 500, selects or deselects the current item and finishes if
   * that happened.
   * @param ei the object containing the click event
   * information
   */
  public void process(MouseEventInfo ei) {
    // A miss finishes the action at once, whatever the event id.
    if (!this.hitTest(this.g, ei.x(), ei.y())) {
      consume();
    } else if (ei.getId() == 500) {
      // get the current node
      Item n = this.g.getItem();
      // do not allow null
      if (n == null || n.owner() == null) {
        // Returns without finishing, so the action stays active for later events.
        return;
      }
      // snag the graph view
      GraphView view = GraphView.of(this.view.index());
      // make sure the graph view is sane
      if (view != null && view.includes(n.owner())) {
        // boolean flag to record any changes
        boolean b = false;
        // Selected is checked first: an item that is both selected and grouped only gets
        // handleSelect.
        if (view.isSelected(n)) {
          handleSelect(n, view);
          b = true;
        } else if (view.isGrouped(n)) {
          handleDeselect(n, view);
          b = true;
        }
        // finish if something was done
        if (b) {
          // Finishes only when a select or deselect was dispatched; otherwise the action stays
          // active.
          consume();
        }
      }
    }
  }

  /**
   * This method returns true if the specified graph confirms a hit test at the
   * specified graph coordinates.
   * @param g the graph context
   * @param x the graph x coordinate
   * @param y the graph y coordinate
   * @return true to indicate a successful hit detection
   */
  protected abstract boolean hitTest(Graph g, double x, double y);

  /**
   * Selects the specified node.
   * @param node the node to select
   * @param graph the graph context
   */
  protected void handleSelect(Item node, GraphView graph) {
    // select the item
    dispatch(node, ActionController.SELECT, this.view);
  }

  /**
   * Deselects the specified node.
   * @param node the node to deselect
   * @param graph the graph context
   */
  protected void handleDeselect(Item node, GraphView graph) {
    // deselect the item
    dispatch(node, ActionController.DESELECT, this.view);
  }

  /**
   * Fires the command invoked or specified by the key.
   * @param target the target item for the action
   * @param key the key
   * @param view the view reference
   */
  private static void dispatch(Item target, Object key, RenderHints view) {
    // snag the action
    Action a = findAction(key, view);
    // verify it
    if (a != null) {
      // With a null target the action still fires, but the node index selection is left untouched.
      // Otherwise the selection is cleared first, so the action sees the target as the only
      // selected node.
      if (target != null) {
        // get the working node index
        NodeIndex gn = view.index();
        // unselect all nodes
        gn.clearSelection();
        // set the target node as selected
        gn.setSelected(target, true);
      }
      // perform the action
      a.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, ""));
    }
  }

  /**
   * This method returns an action associated with the specified key from the
   * specified view's action map or, if one couldn't be found, then from the
   * default controller action map. Note that this method can still return
   * <code>null</code> if no action exists for the specified key.
   * @param key the key of the commands whose action to get
   * @param view the view reference
   * @return the action or null if no action with the specified key exists
   */
  private static Action findAction(Object key, RenderHints view) {
    // get the action map
    ActionMap m = view.component().getActionMap();
    // do work
    if (m != null) {
      // A key bound in the component's own action map wins. Otherwise a new ActionController is
      // built on each lookup, and the result is null if it has no such key.
      Action a = m.get(key);
      if (a != null) {
        return a;
      }
    }
    // fall back onto the default
    return new ActionController(view).actionMap().get(key);
  }
}
