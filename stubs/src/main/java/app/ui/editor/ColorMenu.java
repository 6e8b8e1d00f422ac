// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/** A menu of colours, shown as a popup. */
public class ColorMenu {
  private final JComponent anchor;
  private final JPopupMenu popupMenu = new JPopupMenu();

  public ColorMenu(JComponent anchor) {
    this.anchor = anchor;
  }

  public JPopupMenu getPopupMenu() {
    return popupMenu;
  }
}
