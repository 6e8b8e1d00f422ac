// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.ui.content.Content;

/** An action of a tool window tab's context menu: it gets the tool window and the tab it is invoked on. */
public abstract class ToolWindowContextMenuActionBase extends AnAction {
  public void update(AnActionEvent e, ToolWindow toolWindow, Content content) {
  }

  public void actionPerformed(AnActionEvent e, ToolWindow toolWindow, Content content) {
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
