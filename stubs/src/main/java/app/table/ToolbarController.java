// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.event.ActionEvent;

/** Runs the toolbar's commands on the view an event comes from. */
public class ToolbarController {
  public void perform(byte command, Object target) {
  }

  public void applyStyle(byte style, Object view) {
  }

  public Object resolveTarget(ActionEvent e) {
    return e.getSource();
  }

  public GraphView getView(ActionEvent e) {
    return GraphView.findView(e.getSource());
  }

  /** Lines up the view's selected items (the stand-in view holds none). */
  public void align(GraphView view, boolean vertical, byte mode) {
  }

  /** The view an event comes from, else the given one. */
  public static GraphView viewFor(ActionEvent e, GraphView fallback) {
    GraphView view = GraphView.findView(e.getSource());
    return view != null ? view : fallback;
  }

  public Object findView(ActionEvent e) {
    return e.getSource();
  }
}
