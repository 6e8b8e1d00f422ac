package app.tree.view;

import app.table.Graph;
import app.table.RenderHints;

/**
 * NodeHitAction is a {@link GraphActionBase} whose hit area is provided by
 * the node controller.
 */
class NodeHitAction extends GraphActionBase {
  /** The node controller. */
  private final NodeController controller;

  /**
   * Basic constructor.
   * @param controller the node controller
   * @param g the graph context
   * @param view the render context
   */
  NodeHitAction(NodeController controller, Graph g, RenderHints view) {
    // call parent constructor
    super(g, view);
    // save the controller
    this.controller = controller;
  }

  /**
   * The bounds are fetched on every test, so a change in the controller's bounds applies to the
   * next event without rebuilding the action.
   */
  protected boolean hitTest(Graph g, double x, double y) {
    // test against the hit detection bounds
    return controller.boundsOf(g).contains(x, y);
  }
}
