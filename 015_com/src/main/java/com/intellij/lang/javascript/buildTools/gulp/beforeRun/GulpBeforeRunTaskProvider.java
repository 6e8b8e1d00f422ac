/*
 * Adds Gulp as a before-launch step for run configurations. Each task carries GulpRunSettings,
 * which are edited through GulpBeforeRunTaskDialog and summarized for the task list by
 * getDescription. Before a task can run, canExecuteTask and executeTask both pass its settings to
 * GulpRunConfiguration.checkRunSettings. When the check succeeds, executeTask builds a Gulp run
 * configuration from the task's settings and runs it. When the check fails, it reports an error
 * that links to the run configuration editor.
 */
package com.intellij.lang.javascript.buildTools.gulp.beforeRun;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.impl.EditConfigurationsDialog;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.HyperlinkListeningExecutionException;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpConfigurationType;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfigurationProducer;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpBeforeRunTaskProvider extends BeforeRunTaskProvider<GulpBeforeRunTask> {
  /**
   * Identifies this provider's tasks, and getId returns it.
   */
  static final Key<GulpBeforeRunTask> PROVIDER_ID = Key.create("GulpBeforeRunTask");

  @Override
  public Key<GulpBeforeRunTask> getId() {
    return PROVIDER_ID;
  }

  @Override
  public String getName() {
    return JavaScriptBundle.message("gulp.before.run.task");
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.BuildTools.Gulp16;
  }

  @Nullable
  @Override
  public Icon getTaskIcon(@NotNull GulpBeforeRunTask task) {
    return JavaScriptLanguageIcons.BuildTools.Gulp16;
  }

  @Override
  public String getDescription(@NotNull GulpBeforeRunTask task) {
    String path = task.getSettings().getGulpfilePath();
    // With no gulpfile set, there is nothing specific to describe, so the generic task name is
    // used.
    if (path.isEmpty()) {
      return JavaScriptBundle.message("gulp.before.run.task");
    }
    String fileName = PathUtil.getFileName(path);
    String parentPath = PathUtil.getParentPath(path);
    String parentName = PathUtil.getFileName(parentPath);
    // For "/work/app/gulpfile.js", fileName is "gulpfile.js" and parentName is "app", which gives
    // "app/gulpfile.js" with the platform separator. When the parent name is empty, only the file
    // name is shown.
    String folderAndFile = parentName.isEmpty() ? fileName : parentName + File.separator + fileName;
    List<String> tasks = task.getSettings().getTasks();
    // Each task name is quoted and the names are joined with commas, so [build, lint] becomes
    // "'build', 'lint'". The message also receives the task count.
    String presentableTasks = StringUtil.join(tasks, name -> "'" + name + "'", ", ");
    return JavaScriptBundle.message("gulp.before.run.task.descr", tasks.size(), presentableTasks, folderAndFile);
  }

  @Override
  public boolean isConfigurable() {
    return true;
  }

  @Nullable
  @Override
  public GulpBeforeRunTask createTask(@NotNull RunConfiguration runConfiguration) {
    // A new task starts with its default settings, and configureTask fills them in.
    return new GulpBeforeRunTask();
  }

  @Override
  public boolean configureTask(@NotNull RunConfiguration runConfiguration, @NotNull GulpBeforeRunTask task) {
    GulpRunSettings oldSettings = task.getSettings();
    GulpBeforeRunTaskDialog dialog = new GulpBeforeRunTaskDialog(runConfiguration.getProject(), oldSettings);
    // Cancelling reports that nothing changed.
    if (!dialog.showAndGet()) {
      return false;
    }
    GulpRunSettings newSettings = dialog.getSettings();
    // Confirming without edits also returns false, so identical settings are not treated as a
    // modification.
    if (newSettings.equals(oldSettings)) {
      return false;
    }
    task.setSettings(newSettings);
    return true;
  }

  @Override
  public boolean canExecuteTask(@NotNull RunConfiguration configuration, @NotNull GulpBeforeRunTask task) {
    // A failed check only answers false here, with no message to the user.
    try {
      GulpRunConfiguration.checkRunSettings(configuration.getProject(), task.getSettings());
    }
    catch (RuntimeConfigurationError error) {
      return false;
    }
    return true;
  }

  @Override
  public boolean executeTask(@NotNull DataContext context,
                             @NotNull RunConfiguration configuration,
                             @NotNull ExecutionEnvironment env,
                             @NotNull GulpBeforeRunTask task) {
    try {
      GulpRunConfiguration.checkRunSettings(configuration.getProject(), task.getSettings());
    }
    catch (RuntimeConfigurationError e) {
      // The message is the check's error followed by a link line. The link has an empty target,
      // and clicking it runs the listener below. The listener selects the configuration being
      // launched and opens the Edit Configurations dialog.
      String message = new HtmlBuilder()
        .append(e.getMessage())
        .br()
        .appendLink("", JavaScriptBundle.message("buildTools.edit.run.configuration"))
        .toString();
      HyperlinkListeningExecutionException exception = new HyperlinkListeningExecutionException(message, () -> {
        RunManager.getInstance(env.getProject()).setSelectedConfiguration(env.getRunnerAndConfigurationSettings());
        new EditConfigurationsDialog(env.getProject()).show();
      });
      // The error is shown to the user, and returning false signals that the before-launch step
      // failed.
      ExecutionUtil.handleExecutionError(env.getProject(), "Run", "Gulp task before launch", exception);
      return false;
    }
    // A fresh, unnamed Gulp configuration is created from the type class and populated from the
    // task's settings by the producer. The boolean returned by JsbtUtil.executeBeforeRunTask
    // becomes this step's result.
    RunnerAndConfigurationSettings settings = RunManager.getInstance(env.getProject()).createConfiguration("", GulpConfigurationType.class);
    GulpRunConfigurationProducer.setupConfigurationFromSettings((GulpRunConfiguration)settings.getConfiguration(), task.getSettings());
    return JsbtUtil.executeBeforeRunTask(env, settings);
  }
}
