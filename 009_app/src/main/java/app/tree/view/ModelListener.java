package app.tree.view;

import java.util.EventListener;

/**
 * Listener for {@link GraphEvent}s.
 */
public interface ModelListener extends EventListener {
  /**
   * Invoked when a {@link GraphEvent} is fired.
   * @param e the event
   */
  public void modelChanged(GraphEvent e);
}
