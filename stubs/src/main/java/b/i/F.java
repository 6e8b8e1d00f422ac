// Stand-in for the host platform: only what the parts call.
package b.i;

import java.awt.event.ActionEvent;
import javax.swing.JMenu;

/** A menu of a package's modules. */
public class F {
  public void a(JMenu menu) {
  }

  public JMenu a() {
    return new JMenu();
  }

  public void actionPerformed(ActionEvent e) {
  }
}
