/*
 * The action shows only while the project has Flow servers. When used, it terminates each server
 * and restarts the code analyzer, so open files are checked again.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Stops every Flow server of the project (they start again when next asked for) and checks the files again. */
public abstract class FlowJSRestartAllServersAction extends AnAction {
  protected FlowJSRestartAllServersAction() {
    super(JavaScriptBundle.message("js.flow.restart.all.servers"));
  }

  /**
   * Subclasses decide how the enabled flag maps onto the presentation's state.
   */
  protected abstract void setEnabledAndVisible(@NotNull Presentation presentation, boolean enabled);

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // Without a project, or with no servers listed, the action is turned off.
    setEnabledAndVisible(e.getPresentation(), project != null && !FlowJSServerManager.getInstance(project).getAllServers().isEmpty());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    for (FlowJSServerService service : FlowJSServerManager.getInstance(project).getAllServers()) {
      service.terminateStartedProcess(true);
    }
    // Restarting analysis after the terminations makes highlighting run again over the files.
    DaemonCodeAnalyzer.getInstance(project).restart();
  }
}
