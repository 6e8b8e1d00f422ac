// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

/** Opens the source of the selected element; enabled where the context has one to navigate to. */
public class EditSourceAction extends AnAction {
  @Override
  public void update(AnActionEvent e) {
    Object navigatable = e.getData(com.intellij.openapi.actionSystem.CommonDataKeys.NAVIGATABLE);
    e.getPresentation().setEnabled(navigatable != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Object navigatable = e.getData(com.intellij.openapi.actionSystem.CommonDataKeys.NAVIGATABLE);
    if (navigatable instanceof com.intellij.pom.Navigatable nav && nav.canNavigate()) nav.navigate(true);
  }
}
