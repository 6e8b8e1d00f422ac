// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import javax.swing.JPopupMenu;

/** Told of the value picked in a popup. */
public interface PopupSelectionListener {
  void applyPopupValue(JPopupMenu popup, Object value);

  default void deselect() {
  }
}
