package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A property change listener that removes the controller's graph
 * listener from the previous graph and then notifies the controller.
 */
class ViewChangeListener implements PropertyChangeListener {

  /** Reference to the enclosing controller instance.  */
  private final GraphController controller;
  
  /**
   * Creates a new change listener for the enclosing
   * controller instance.
   */
  ViewChangeListener(GraphController controller) {
    this.controller = controller;
  }
  
  /**
   * Detaches the controller's graph listener from the old graph, if any,
   * and lets the controller know of the change.
   * 
   * @param e an event describing what changed
   * @see PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent e) {
    
    // Remove the controller's graph listener from the old graph.
    if (GraphController.getGraphListener(controller) != null &&
        e.getOldValue() instanceof Graph) {
      ((Graph) e.getOldValue())
          .removeListener(GraphController.getGraphListener(controller));
      // Cleared after removal, so the next event finds null and skips this block.
      GraphController.setGraphListener(controller, null);
    }

    // Runs on every event, even when the old value is not a Graph or no listener was set.
    controller.graphChanged();
  }
}
