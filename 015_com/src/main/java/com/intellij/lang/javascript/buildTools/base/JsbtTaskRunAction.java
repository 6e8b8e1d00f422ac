/*
 * Builds an action from a task set: its text is the task names joined by spaces, and its
 * description is the build file's path. Performing it asks the service for a run configuration of
 * the set. It then runs that configuration with the default Run executor through the project's
 * ExecutionManager, which restarts the profile rather than starting a second one.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs a set of a build file's tasks through the build tool's run configuration. */
public class JsbtTaskRunAction extends DumbAwareAction {
  private final JsbtApplicationService myService;
  private final JsbtTaskSet myTaskSet;

  public JsbtTaskRunAction(@NotNull JsbtApplicationService service, @NotNull JsbtTaskSet taskSet, @Nullable Icon icon) {
    super(String.join(" ", taskSet.getTaskNames()), taskSet.getStructure().getBuildfile().getPath(), icon);
    myService = service;
    myTaskSet = taskSet;
  }

  public @NotNull JsbtTaskSet getTaskSet() {
    return myTaskSet;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // With no project in the event's context there is nothing to run in, so the action does
    // nothing.
    if (project == null) return;
    ExecutionManager.getInstance(project).restartRunProfile(
      new ExecutionEnvironmentBuilder(project, DefaultRunExecutor.getRunExecutorInstance())
        .runProfile(myService.createRunConfiguration(project, myTaskSet)).build());
  }
}
