// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;

public class AnActionButton extends AnAction {
  public AnActionButton(String text, Icon icon) {
    super(text, null, icon);
  }

  /** Whether the button can be pressed now. */
  public boolean isEnabled() {
    // Always true in this stub, unlike the platform button, which reports the enabled state set on
    // it.
    return true;
  }

  public void actionPerformed(AnActionEvent e) {
  }

  public void updateButton(com.intellij.openapi.actionSystem.AnActionEvent e) {
  }

  public com.intellij.openapi.actionSystem.DataContext getDataContext() {
    return new com.intellij.openapi.actionSystem.DataContext() {};
  }

  public javax.swing.JComponent getContextComponent() {
    return null;
  }

  public com.intellij.ui.awt.RelativePoint getPreferredPopupPoint() {
    return null;
  }

  public AnActionButton(String text, String description, Icon icon) {
    this(text, icon);
  }
}
