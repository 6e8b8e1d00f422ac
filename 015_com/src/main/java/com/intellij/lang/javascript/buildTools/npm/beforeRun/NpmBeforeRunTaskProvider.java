/*
 * Provides the npm before-launch task, which runs npm scripts before a run configuration starts.
 * Editing goes through NpmBeforeRunTaskDialog. At launch the task's settings are validated first.
 * An invalid setup is reported as an execution error with a link that opens the run configuration
 * editor. Valid settings are copied into a fresh npm run configuration, and that configuration is
 * run through JsbtUtil.
 */
package com.intellij.lang.javascript.buildTools.npm.beforeRun;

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
import com.intellij.lang.javascript.buildTools.npm.rc.NpmConfigurationType;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfiguration;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfigurationProducer;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfigurationUtil;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunSettings;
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

public class NpmBeforeRunTaskProvider extends BeforeRunTaskProvider<NpmBeforeRunTask> {
  /**
   * getId returns this key to identify the tasks this provider owns.
   */
  static final Key<NpmBeforeRunTask> PROVIDER_ID = Key.create("NpmBeforeRunTask");

  @Override
  public Key<NpmBeforeRunTask> getId() {
    return PROVIDER_ID;
  }

  @Override
  public String getName() {
    return JavaScriptBundle.message("npm.before.run.task");
  }

  @Override
  public @Nullable Icon getIcon() {
    return JavaScriptLanguageIcons.BuildTools.Npm.Npm_16;
  }

  @Override
  public @Nullable Icon getTaskIcon(@NotNull NpmBeforeRunTask task) {
    return JavaScriptLanguageIcons.BuildTools.Npm.Npm_16;
  }

  @Override
  public String getDescription(@NotNull NpmBeforeRunTask task) {
    // Without a package.json path the description falls back to the plain task name.
    String path = task.getSettings().getPackageJsonSystemDependentPath();
    if (path.isEmpty()) {
      return JavaScriptBundle.message("npm.before.run.task");
    }
    String fileName = PathUtil.getFileName(path);
    String parentPath = PathUtil.getParentPath(path);
    String parentName = PathUtil.getFileName(parentPath);
    // Only the parent folder and the file name are shown. For the path /work/app/package.json this
    // gives "app/package.json", joined with the platform separator. A file whose parent has no
    // name shows only the file name.
    final String folderAndFile = parentName.isEmpty() ? fileName : parentName + File.separator + fileName;
    List<String> scripts = task.getSettings().getScriptNames();
    // Each script name is quoted and the names are joined with commas. For [build, test] this
    // gives "'build', 'test'", and the count 2 is passed along for the message.
    String presentableTasks = StringUtil.join(scripts, s -> "'" + s + "'", ", ");
    return JavaScriptBundle.message("npm.before.run.task.descr", scripts.size(), presentableTasks, folderAndFile);
  }

  @Override
  public boolean isConfigurable() {
    return true;
  }

  @Override
  public @Nullable NpmBeforeRunTask createTask(@NotNull RunConfiguration runConfiguration) {
    // A new task starts with default settings. Because isConfigurable returns true, the user fills
    // it in through configureTask.
    return new NpmBeforeRunTask();
  }

  @Override
  public boolean configureTask(@NotNull RunConfiguration runConfiguration, @NotNull NpmBeforeRunTask task) {
    NpmRunSettings oldSettings = task.getSettings();
    NpmBeforeRunTaskDialog dialog = new NpmBeforeRunTaskDialog(runConfiguration.getProject(), oldSettings);
    // Cancelling the dialog returns false, so the task is reported as unchanged.
    if (!dialog.showAndGet()) {
      return false;
    }
    NpmRunSettings newSettings = dialog.getSettings();
    // Settings that equal the old ones also return false, so the task is not marked as modified
    // when nothing was edited.
    if (newSettings.equals(oldSettings)) {
      return false;
    }
    task.setSettings(newSettings);
    return true;
  }

  @Override
  public boolean canExecuteTask(@NotNull RunConfiguration configuration, @NotNull NpmBeforeRunTask task) {
    // The same check as executeTask. Any configuration error makes the task non-executable.
    try {
      NpmRunConfigurationUtil.check(configuration.getProject(), task.getSettings());
      return true;
    } catch (RuntimeConfigurationError error) {
      return false;
    }
  }

  @Override
  public boolean executeTask(@NotNull DataContext context,
                             @NotNull RunConfiguration configuration,
                             @NotNull ExecutionEnvironment env,
                             @NotNull NpmBeforeRunTask task) {
    try {
      NpmRunConfigurationUtil.check(configuration.getProject(), task.getSettings());
    }
    catch (RuntimeConfigurationError e) {
      // Builds HTML with the error text, a line break and a link with an empty target. Clicking
      // the link runs the callback passed to the exception below.
      String message = new HtmlBuilder().append(e.getMessage())
        .br()
        .appendLink("", JavaScriptBundle.message("buildTools.edit.run.configuration"))
        .toString();
      HyperlinkListeningExecutionException exception = new HyperlinkListeningExecutionException(message, () -> {
        // The configuration being launched is selected first, so the editor dialog opens on it.
        RunManager.getInstance(env.getProject()).setSelectedConfiguration(env.getRunnerAndConfigurationSettings());
        EditConfigurationsDialog dialog = new EditConfigurationsDialog(env.getProject());
        dialog.show();
      });
      ExecutionUtil.handleExecutionError(env.getProject(), "Run", "Npm script before launch", exception);
      // Returning false reports the before-launch task as failed.
      return false;
    }

    // A new configuration of the npm type, with an empty name, serves only as the carrier for this
    // task's settings.
    RunnerAndConfigurationSettings settings =
      RunManager.getInstance(env.getProject()).createConfiguration("", NpmConfigurationType.class);
    // The cast assumes the npm configuration type yields NpmRunConfiguration instances. The task's
    // settings are then copied into that configuration.
    NpmRunConfigurationProducer.setupConfigurationFromSettings((NpmRunConfiguration)settings.getConfiguration(), task.getSettings());
    // The result of running the temporary configuration is returned as this task's outcome.
    return JsbtUtil.executeBeforeRunTask(env, settings);
  }
}
