package app.tree.view;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/**
 * Refreshes the whole view for the listed event types only.
 */
class RefreshListener implements GraphListener {
  /** The graph view associated with this listener. */
  private final GraphView view;

  /**
   * Package-private constructor.
   * @param view the graph view to target
   */
  RefreshListener(GraphView view) {
    // save the view
    this.view = view;
  }

  public void onGraphEvent(GraphEvent e) {
    // react to the event type
    switch (e.getType()) {
      // Any type not listed here, such as 2, 4 or 8, is ignored.
      case 0:
      case 1:
      case 3:
      case 5:
      case 6:
      case 7:
      case 9:
      case 10:
      case 11:
        // refresh the view
        GraphView.refreshAll(this.view);
        break;
    }
  }
} // RefreshListener
