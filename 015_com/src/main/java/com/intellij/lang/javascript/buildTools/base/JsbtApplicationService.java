package com.intellij.lang.javascript.buildTools.base;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** A build tool (npm scripts, Gulp, Grunt): it makes the run configuration that runs a set of its tasks. */
public abstract class JsbtApplicationService {
  public abstract @NotNull RunConfiguration createRunConfiguration(@NotNull Project project, @NotNull JsbtTaskSet taskSet);

  /** What the tool's build files are called (gulpfile, Gruntfile, package.json). */
  public abstract @NotNull String getBuildfileCommonName();

  public @NotNull String getToolWindowSettingsActionName() {
    return com.intellij.lang.javascript.JavaScriptBundle.message("buildTools.settings.action.name");
  }

  public @NotNull String getReloadTasksActionName() {
    return com.intellij.lang.javascript.JavaScriptBundle.message("buildTools.reload.tasks.action.name");
  }
}
