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
}
