// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

/** A popup to switch among the colour schemes, one action a scheme (the stand-in has no other scheme to switch to). */
public class QuickChangeColorSchemeAction extends DumbAwareAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
  }

  protected void fillActions(Project project, DefaultActionGroup group, DataContext dataContext) {
  }
}
