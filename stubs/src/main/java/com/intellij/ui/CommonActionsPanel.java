// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;

public class CommonActionsPanel extends JPanel {
  public enum Buttons { ADD, REMOVE, EDIT, UP, DOWN }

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
