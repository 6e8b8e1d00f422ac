// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JPanel;

public class CommonActionsPanel extends JPanel {
  public enum Buttons { ADD, REMOVE, EDIT, UP, DOWN }

  public AnActionButton getAnActionButton(Buttons button) {
    return null;
  }
}
