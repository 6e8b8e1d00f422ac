/*
 * Each action builds a fresh run configuration for the stored task set from the service's build
 * tool, so nothing is reused between calls. run and execute start that configuration at once.
 * editSettings shows it in the run dialog first and stores it in the project only when the user
 * confirms.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.RunDialog;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Runs a set of a build file's tasks, or edits the run configuration that runs them. */
public final class JsbtExecutor {
  private final Project myProject;
  private final JsbtService myService;
  private final JsbtTaskSet myTaskSet;

  public JsbtExecutor(@NotNull Project project, @NotNull JsbtService service, @NotNull JsbtTaskSet taskSet) {
    myProject = project;
    myService = service;
    myTaskSet = taskSet;
  }

  public void run() {
    // Uses the platform's default Run executor; execute accepts any other executor.
    execute(DefaultRunExecutor.getRunExecutorInstance());
  }

  public void execute(@NotNull Executor executor) {
    // Uses restartRunProfile instead of a plain start, so the platform deals with a run of the
    // same profile that is still going.
    ExecutionManager.getInstance(myProject).restartRunProfile(
      new ExecutionEnvironmentBuilder(myProject, executor).runProfile(createConfiguration()).build());
  }

  /** Opens the run configuration in its editor; once confirmed, it is kept among the project's configurations and selected. */
  public void editSettings() {
    RunConfiguration configuration = createConfiguration();
    RunManager runManager = RunManager.getInstance(myProject);
    // This only wraps the configuration in settings. Nothing is added to the RunManager until the
    // dialog returns true, so a cancelled edit leaves the project's configurations unchanged.
    RunnerAndConfigurationSettings settings = runManager.createConfiguration(configuration, configuration.getFactory());
    if (RunDialog.editConfiguration(myProject, settings, JavaScriptBundle.message("buildTools.edit.run.configuration"))) {
      runManager.addConfiguration(settings);
      runManager.setSelectedConfiguration(settings);
    }
  }

  private @NotNull RunConfiguration createConfiguration() {
    return myService.getApplicationService().createRunConfiguration(myProject, myTaskSet);
  }
}
