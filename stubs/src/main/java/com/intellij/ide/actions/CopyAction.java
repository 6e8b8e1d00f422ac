// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** The host's common action of this name; it does nothing in the stand-in host. */
public class CopyAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
