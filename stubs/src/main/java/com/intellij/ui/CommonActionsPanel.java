// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;

public class CommonActionsPanel extends JPanel {
  public enum Buttons { ADD, REMOVE, EDIT, UP, DOWN }

  /** The shortcut of a toolbar button: the dialogs' new, delete, edit-source and move shortcuts. */
  public static com.intellij.openapi.actionSystem.ShortcutSet getCommonShortcut(Buttons button) {
    return switch (button) {
      case ADD -> com.intellij.openapi.actionSystem.CommonShortcuts.getNewForDialogs();
      case REMOVE -> com.intellij.openapi.actionSystem.CommonShortcuts.getDelete();
      case EDIT -> com.intellij.openapi.actionSystem.CommonShortcuts.getEditSource();
      case UP -> com.intellij.openapi.actionSystem.CommonShortcuts.MOVE_UP;
      case DOWN -> com.intellij.openapi.actionSystem.CommonShortcuts.MOVE_DOWN;
    };
  }

  public AnActionButton getAnActionButton(Buttons button) {
    return null;
  }

  private javax.swing.JComponent myToolbarLabel;
  private final com.intellij.openapi.actionSystem.ActionToolbar myToolbar = new com.intellij.openapi.actionSystem.ActionToolbar() {};

  /** Shows a label next to the toolbar, at the position given. */
  public void setToolbarLabel(javax.swing.JComponent label, com.intellij.openapi.actionSystem.ActionToolbarPosition position) {
    if (myToolbarLabel != null) remove(myToolbarLabel);
    myToolbarLabel = label;
    if (label != null) add(label);
  }

  public com.intellij.openapi.actionSystem.ActionToolbar getToolbar() {
    return myToolbar;
  }
}
