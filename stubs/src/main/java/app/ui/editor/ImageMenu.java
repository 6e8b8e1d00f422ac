// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.awt.Rectangle;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/** The menu of an icon option's images, with a way to browse for another file. */
public class ImageMenu {
  private final JPopupMenu popupMenu = new JPopupMenu();
  private PopupSelectionListener listener;

  public ImageMenu(IconOptionItem item, JComponent anchor, Rectangle bounds, Object resources) {
  }

  public void setListener(PopupSelectionListener listener) {
    this.listener = listener;
  }

  public JPopupMenu getPopupMenu() {
    return popupMenu;
  }

  /** Opens a file browser: the stand-in shows none, and nothing is chosen. */
  public void browse(JPopupMenu popup) {
  }
}
