// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.event.ActionEvent;

public class AlignmentTool {
  public void perform(byte command, Object target) {
  }

  public Object resolveTarget(ActionEvent e) {
    return e.getSource();
  }
}
