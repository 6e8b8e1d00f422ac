// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.event.ActionEvent;

/** The library's table commands, run by command code. */
public class TableActions {
  public static final String GROUP = "GROUP";
  public static final String REMOVE = "REMOVE";
  public static final String CHILDREN = "CHILDREN";

  /** The context an action runs in: the event's source where it is one, else the action's own. */
  public static ActionContext withContext(ActionEvent evt, ActionContext target) {
    return evt != null && evt.getSource() instanceof ActionContext ? (ActionContext)evt.getSource() : target;
  }

  /** The context an action event carries: its source. */
  public Object contextOf(ActionEvent evt) {
    return evt == null ? null : evt.getSource();
  }

  /** Running a command is the library's work: the stand-in does nothing. */
  public void perform(byte command, Object context) {
  }
}
