// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.event.ActionEvent;

/** The library's table commands, run by command code. */
public class TableActions {
  /** The context an action event carries: its source. */
  public Object contextOf(ActionEvent evt) {
    return evt == null ? null : evt.getSource();
  }

  /** Running a command is the library's work: the stand-in does nothing. */
  public void perform(byte command, Object context) {
  }
}
