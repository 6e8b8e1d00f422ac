// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.event.KeyListener;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** An editor shown in place over a view; editKey ends the edit. */
public class InlineEditor {
  public int editKey;
  public JComponent component = new JTextField();
  public KeyListener listener;
  private boolean active;

  public boolean isActive() {
    return active;
  }

  public void finish() {
    active = false;
  }
}
