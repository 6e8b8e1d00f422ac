/*
 * Clears a ButtonBar's pending task when its popup opens. When the popup closes, it unregisters
 * itself and queues a new ResetTask on the event dispatch thread.
 */
package app.table;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class MenuCloseListener implements PopupMenuListener {

  private final ButtonBar owner;

  MenuCloseListener(ButtonBar buttonBar) {
    this.owner = buttonBar;
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    ButtonBar.setPendingTask(owner, null);
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    JPopupMenu pmenu = (JPopupMenu) e.getSource();
    // Removing itself means each registration handles exactly one close.
    pmenu.removePopupMenuListener(MenuCloseListener.this);
    ButtonBar.setPendingTask(owner, new ResetTask(this));
    // The task stored on the owner is the same object that is queued.
    SwingUtilities.invokeLater(ButtonBar.getPendingTask(owner));
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  static ButtonBar getOwner(MenuCloseListener listener) {
    return listener.owner;
  }

}
