// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

/** A popup to switch among the looks, one action a look (the stand-in has none to switch to). */
public class QuickChangeLookAndFeel extends DumbAwareAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
  }

  protected void fillActions(Project project, DefaultActionGroup group, DataContext dataContext) {
  }
}
