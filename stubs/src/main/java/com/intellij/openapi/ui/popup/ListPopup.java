// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

/** A popup of a list; its show methods are those of {@link JBPopup}. */
public interface ListPopup extends JBPopup {



  default void addListSelectionListener(javax.swing.event.ListSelectionListener listSelectionListener) { }

  default com.intellij.openapi.ui.popup.ListPopupStep<?> getListStep() { return null; }

  default void handleSelect(boolean handleFinalChoices) { }

  default void handleSelect(boolean handleFinalChoices, java.awt.event.InputEvent e) { }

  default void setHandleAutoSelectionBeforeShow(boolean autoHandle) { }
}
