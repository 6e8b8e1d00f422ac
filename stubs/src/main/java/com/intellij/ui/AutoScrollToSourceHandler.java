// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

/** Opens the source of a tree's selected node while its mode is on (the stand-in opens no editors); its toggle sets the mode. */
public class AutoScrollToSourceHandler {
  protected boolean isAutoScrollMode() {
    return false;
  }

  protected void setAutoScrollMode(boolean state) {
  }

  public void install(javax.swing.JTree tree) {
  }

  public ToggleAction createToggleAction() {
    return new ToggleAction("Autoscroll to Source") {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return isAutoScrollMode();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        setAutoScrollMode(state);
      }
    };
  }
}
