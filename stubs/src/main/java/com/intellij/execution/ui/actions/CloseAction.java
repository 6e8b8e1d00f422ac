// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.actions;

import com.intellij.execution.Executor;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

/** Closes a run's tab. */
public class CloseAction extends AnAction {
  private final Executor myExecutor;
  private final RunContentDescriptor myDescriptor;
  private final Project myProject;

  /**
   * Sets no text, icon or shortcut, unlike the platform action, which copies them from the IDE's
   * close action.
   */
  public CloseAction(Executor executor, RunContentDescriptor descriptor, Project project) {
    myExecutor = executor;
    myDescriptor = descriptor;
    myProject = project;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    com.intellij.execution.ui.RunContentManager.getInstance(myProject).removeRunContent(myExecutor, myDescriptor);
  }
}
