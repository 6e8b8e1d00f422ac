// Stand-in for the host platform: only what the parts call.
package app.table;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/** A view's canvas and the listener that records the mouse on it. */
public class ActionContext {
  private final JComponent canvas = new JPanel();
  private final MouseInputListener recorder = new MouseInputAdapter() {
  };

  public static JComponent canvasOf(ActionContext context) {
    return context.canvas;
  }

  public static MouseInputListener recorder(ActionContext context) {
    return context.recorder;
  }

  private TreeModel model;
  private java.awt.geom.Point2D point;

  public ActionContext() {
  }

  /** The context of a table's tree model, at a point of the view. */
  public ActionContext(TreeModel model, java.awt.geom.Point2D point) {
    this.model = model;
    this.point = point;
  }

  private EditSession session;

  /** The context of an edit session's view. */
  public ActionContext(EditSession session) {
    this.session = session;
  }

  public EditSession getSession() {
    return session;
  }

  public TreeModel getModel() {
    return model;
  }

  public java.awt.geom.Point2D getPoint() {
    return point;
  }
}
