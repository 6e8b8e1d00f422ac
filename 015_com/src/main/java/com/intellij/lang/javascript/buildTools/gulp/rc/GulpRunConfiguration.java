/*
 * A run configuration that holds one GulpRunSettings and turns it into a Node.js process. getState
 * captures the current settings; when the state is executed, createCommandLine resolves the
 * interpreter, locates the gulpfile and the gulp package serving it, and builds node's command
 * line in the gulpfile's folder. The settings are stored as child elements after the base class's
 * state, validated by checkRunSettings and edited through GulpRunConfigurationEditor.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.buildTools.gulp.GulpUtil;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs gulp tasks of a gulpfile with the gulp package it uses, in the gulpfile's folder. */
public class GulpRunConfiguration extends LocatableConfigurationBase {
  /**
   * GulpRunSettings has only final fields and no setters, so every change replaces this object
   * through setRunSettings or readExternal.
   */
  private GulpRunSettings myRunSettings = new GulpRunSettings.Builder().build();

  public GulpRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  public @NotNull GulpRunSettings getRunSettings() {
    return myRunSettings;
  }

  public void setRunSettings(@NotNull GulpRunSettings runSettings) {
    myRunSettings = runSettings;
  }

  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    // Called after super so the base class reads its own state first; settings children that are
    // absent fall back to defaults.
    myRunSettings = GulpRunSettings.readExternal(element);
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);
    myRunSettings.writeExternal(element);
  }

  /** The settings new gulp runs of the project start from: those of the type's template configuration. */
  public static @NotNull GulpRunSettings getTemplateRunSettings(@NotNull Project project) {
    // A configuration created through the type starts from the template, so its settings are the
    // template's. The instanceof check falls back to plain defaults if any other configuration
    // comes back.
    RunConfiguration template = RunManager.getInstance(project).createConfiguration("", GulpConfigurationType.class).getConfiguration();
    return template instanceof GulpRunConfiguration ? ((GulpRunConfiguration)template).getRunSettings() : new GulpRunSettings.Builder().build();
  }

  /** The interpreter runs and the gulpfile is a file. */
  public static void checkRunSettings(@NotNull Project project, @NotNull GulpRunSettings settings) throws RuntimeConfigurationError {
    // The interpreter is checked first. If that check throws, the gulpfile is not checked at all.
    NodeInterpreterUtil.checkForRunConfiguration(settings.getInterpreterRef().resolve(project));
    // The path is checked on disk exactly as stored, so an empty path also fails here, because it
    // names no file.
    if (!new File(settings.getGulpfilePath()).isFile()) {
      throw new RuntimeConfigurationError("Gulpfile is not found: " + settings.getGulpfilePath());
    }
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    checkRunSettings(getProject(), myRunSettings);
  }

  @Override
  public @NotNull SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return new GulpRunConfigurationEditor(getProject());
  }

  @Override
  public @Nullable String suggestedName() {
    return String.join(" ", myRunSettings.getTasks());
  }

  @Override
  public @Nullable RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    // Copied into a local so the process runs with the settings in force when the state is made,
    // even if setRunSettings replaces them before execution.
    GulpRunSettings settings = myRunSettings;
    return (runExecutor, runner) -> {
      // The command line is built only when the state is executed, so interpreter or gulpfile
      // problems surface at that point as an ExecutionException. The handler can kill the process
      // and colors its output.
      ProcessHandler handler = NodeCommandLineUtil.createKillableColoredProcessHandler(createCommandLine(getProject(), settings), true);
      return new DefaultExecutionResult(null, handler);
    };
  }

  /** node [node options] gulp.js --color --gulpfile F [tasks] [arguments], in the gulpfile's folder. */
  private static @NotNull GeneralCommandLine createCommandLine(@NotNull Project project, @NotNull GulpRunSettings settings)
    throws ExecutionException {
    NodeJsInterpreter interpreter = settings.getInterpreterRef().resolve(project);
    String error = NodeInterpreterUtil.validateAndGetErrorMessage(interpreter);
    if (error != null) throw new ExecutionException(error);
    // The gulpfile must resolve to a file known to the local file system, because getGulpPackage
    // walks up the folders from it.
    VirtualFile gulpfile = LocalFileSystem.getInstance().findFileByPath(settings.getGulpfilePath());
    if (gulpfile == null) throw new ExecutionException("Gulpfile is not found: " + settings.getGulpfilePath());
    NodePackage gulpPackage = GulpUtil.getGulpPackage(project, interpreter, gulpfile);
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withCharset(StandardCharsets.UTF_8);
    settings.getEnvData().configureCommandLine(commandLine, true);
    // For example, /p/web/gulpfile.js runs in /p/web.
    commandLine.withWorkDirectory(new File(settings.getGulpfilePath()).getParentFile());
    // Node options come before the script so that node reads them, not gulp. They are trimmed and
    // then split like a command line, so "--inspect --trace-warnings" becomes two parameters.
    if (!settings.getNodeOptions().isBlank()) commandLine.addParameters(ParametersList.parse(settings.getNodeOptions().trim()));
    commandLine.addParameter(GulpUtil.getGulpBinFile(gulpPackage).getAbsolutePath());
    // --gulpfile passes the stored path explicitly rather than leaving gulp to search for a
    // gulpfile from the work directory.
    commandLine.addParameters("--color", "--gulpfile", settings.getGulpfilePath());
    // Tasks come next, then the user's arguments. For example, tasks build and lint with the
    // arguments "--env prod" give gulp.js --color --gulpfile F build lint --env prod.
    commandLine.addParameters(settings.getTasks());
    if (!settings.getArguments().isBlank()) commandLine.addParameters(ParametersList.parse(settings.getArguments().trim()));
    // Applied last so the interpreter's configurator sees the complete command line.
    NodeCommandLineConfigurator.find(interpreter).configure(commandLine);
    return commandLine;
  }
}
