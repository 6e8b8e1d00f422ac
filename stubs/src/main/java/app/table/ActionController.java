// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.event.ActionEvent;

/** Runs the table's commands on the object an event names. */
public class ActionController {
  public static final String NEW_FOLDER = "NEW_FOLDER";
  public static final String NEW_GROUP = "NEW_GROUP";
  public static final String DELETE = "DELETE";
  public static final String WRAP = "WRAP";
  public static final String UNWRAP = "UNWRAP";
  public static final String UNGROUP = "UNGROUP";
  public static final String SELECT = "SELECT";
  public static final String DESELECT = "DESELECT";

  public ActionController() {
  }

  public ActionController(RenderHints context) {
  }

  /** The controller's default actions by key: the stand-in has none of its own. */
  public javax.swing.ActionMap actionMap() {
    return new javax.swing.ActionMap();
  }

  /** The context an action runs in: the one the event's source gives, else the action's own. */
  public static RenderHints contextOf(ActionEvent e, RenderHints fallback) {
    return e != null && e.getSource() instanceof RenderHints ? (RenderHints)e.getSource() : fallback;
  }

  public void run(byte command, Object target) {
  }

  public void perform(byte command, Object target) {
  }

  public Object eventContext(ActionEvent e) {
    return e.getSource();
  }

  public Object sourceOf(ActionEvent e) {
    return e.getSource();
  }

  /** The model an action runs on: the one the event's source gives, else the action's own. */
  public static RenderHints resolveModel(ActionEvent e, RenderHints fallback) {
    return contextOf(e, fallback);
  }
}
