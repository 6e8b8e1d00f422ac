/*
 * Lists the tasks of a gulpfile by running gulp under Node.js and parsing what it prints to
 * stdout. listTasks takes the interpreter, Node options and environment from the project's gulp
 * run configuration template, then calls doListTasks. doListTasks validates the settings, builds
 * the command line and starts the process. It then waits for output under time limits and parses
 * stdout into a GulpfileStructure. One flag, set by whether the gulp package supports JSON
 * listing, picks the command-line flags, how the start of the task list is detected and which
 * parser reads it. Every failure is reported as a JsbtTaskFetchException built by newFetchFail.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.NodePackageVersion;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpNodePackage;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.buildTools.base.JsbtInvalidSetting;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;
import com.intellij.webcore.util.CommandLineUtil;
import com.intellij.webcore.util.ProcessOutputCatcher;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GulpTaskListFetchUtil {

  private static final Logger LOG = Logger.getInstance(GulpTaskListFetchUtil.class);

  private GulpTaskListFetchUtil() {
  }

  /**
   * Logs the task count and elapsed time on success. On failure it logs the exception's
   * description and rethrows the same exception unchanged.
   */
  public static @NotNull GulpfileStructure listTasks(@NotNull Project project,
                                                    @NotNull VirtualFile gulpfile) throws JsbtTaskFetchException {
    GulpRunSettings templateRunSettings = GulpRunConfiguration.getTemplateRunSettings(project);
    NodeJsInterpreterRef nodeInterpreterRef = templateRunSettings.getInterpreterRef();
    NodeJsInterpreter interpreter = nodeInterpreterRef.resolve(project);
    NodePackage gulpPackage = GulpUtil.getGulpPackage(project, interpreter, gulpfile);
    String nodeOptions = templateRunSettings.getNodeOptions();
    EnvironmentVariablesData envData = templateRunSettings.getEnvData();
    GulpfileStructure structure;
    try {
      long startTimeInMillis = System.currentTimeMillis();
      structure = doListTasks(project, interpreter, nodeOptions, gulpPackage, gulpfile, envData);
      LOG.info(String.format("%s: %d tasks listed in %d ms",
                             gulpfile.getPath(), structure.getTasks().size(), System.currentTimeMillis() - startTimeInMillis));
    }
    catch (JsbtTaskFetchException e) {
      String description = e.getDescription();
      LOG.info(description);
      throw e;
    }
    return structure;
  }

  /**
   * Collects every problem rather than stopping at the first, so the interpreter and the gulp
   * package can both be reported at once; an empty list means the settings passed.
   */
  private static @NotNull List<JsbtInvalidSetting> checkSettings(@Nullable NodeJsInterpreter interpreter,
                                                                 @NotNull NodePackage gulpPackage) {
    List<JsbtInvalidSetting> errorInfos = new ArrayList<>();
    JsbtInvalidSetting nodeInterpreterErrorInfo = validateNodeInterpreter(interpreter);
    if (nodeInterpreterErrorInfo != null) {
      errorInfos.add(nodeInterpreterErrorInfo);
    }
    // The first name in GulpUtil.GULP's package names is used as the expected package name in the
    // error message.
    String gulpPackageError = gulpPackage.getErrorMessage(GulpUtil.GULP.getPackageNames().get(0));
    if (gulpPackageError != null) {
      errorInfos.add(new JsbtInvalidSetting("Gulp package", gulpPackage.getSystemDependentPath(), gulpPackageError));
    }
    return errorInfos;
  }

  /**
   * A null result means the interpreter passed validation.
   */
  private static @Nullable JsbtInvalidSetting validateNodeInterpreter(@Nullable NodeJsInterpreter interpreter) {
    String name = "Node interpreter";
    String errorMessage = NodeInterpreterUtil.validateAndGetErrorMessage(interpreter);
    return errorMessage == null ? null : new JsbtInvalidSetting(name, null, errorMessage);
  }

  private static @NotNull GulpfileStructure doListTasks(@NotNull Project project,
                                                        @Nullable NodeJsInterpreter interpreter,
                                                        @NotNull String nodeOptions,
                                                        @NotNull NodePackage gulpPackage,
                                                        @NotNull VirtualFile gulpfile,
                                                        @NotNull EnvironmentVariablesData envData) throws JsbtTaskFetchException {
    // Validation runs before anything is launched, so bad settings come back as an
    // invalid-settings error and not as a failed run.
    List<JsbtInvalidSetting> valueErrorInfos = checkSettings(interpreter, gulpPackage);
    if (!valueErrorInfos.isEmpty()) {
      throw JsbtTaskFetchException.newInvalidSettings(gulpfile, valueErrorInfos);
    }
    // From here on the interpreter must be non-null; requireNonNull throws NullPointerException if
    // it is null at this point.
    Objects.requireNonNull(interpreter);

    String gulpfilePath = FileUtil.toSystemDependentName(gulpfile.getPath());
    NodePackageVersion packageVersion = new NodePackageVersion(gulpPackage.getName(), gulpPackage.getVersion(project));
    // This single flag must drive the flags passed to gulp, the output-start detection and the
    // parser choice; if they disagree, the output would be misread.
    boolean jsonOutput = isJsonOutputSupported(packageVersion);

    GeneralCommandLine commandLine;
    try {
      commandLine = createTasksFetchCommandLine(project, nodeOptions, gulpPackage, jsonOutput, gulpfilePath, envData, interpreter);
    }
    catch (ExecutionException e) {
      // No command line exists yet, so none is passed to the failure report.
      throw newFetchFail(gulpfile, e.getMessage(), null, e, null, null);
    }

    LOG.info("[" + packageVersion + "] Fetching gulp tasks: " + commandLine.getCommandLineString());

    KillableColoredProcessHandler processHandler;
    try {
      processHandler = NodeCommandLineUtil.createKillableColoredProcessHandler(commandLine, true);
    }
    catch (ExecutionException e) {
      throw newFetchFail(gulpfile, "cannot execute command", commandLine, e, null, null);
    }
    long startTimeInMillis = System.currentTimeMillis();
    // Capture can mark the output as timed out, or force exit code 0 when it stops a process that
    // printed its tasks with no stderr.
    ProcessOutput processOutput = captureTasksFetchOutput(processHandler, jsonOutput);
    if (processOutput.isTimeout()) {
      long time = System.currentTimeMillis() - startTimeInMillis;
      // For example, 12345 ms elapsed is shown as "12.3 sec".
      String message = String.format("timed limit exceeded (%.1f sec), process was terminated forcibly", time/1000.);
      throw newFetchFail(gulpfile, message, commandLine, null, processHandler, processOutput);
    }
    if (processOutput.getExitCode() != 0) {
      throw newFetchFail(gulpfile, "process finished with exit code " + processOutput.getExitCode() +
                                   " (a non-zero exit code means an error)",
                         commandLine, null, processHandler, processOutput);
    }

    try {
      // Parser choice must match the --tasks-json or --tasks flag given to gulp.
      GulpTaskListParser parser = jsonOutput ? GulpJsonTaskListParser.INSTANCE : GulpPseudoGraphicTaskListParser.INSTANCE;
      List<Pair<String, List<String>>> taskList = parser.parseTaskList(processOutput.getStdout());
      return createStructure(gulpfile, taskList);
    }
    catch (GulpTaskListParseException e) {
      // The cause's message is appended, for example "bad output -> Unexpected token", and a
      // warning is logged only when there is a cause.
      Throwable cause = e.getCause();
      String message = e.getMessage();
      if (cause != null) {
        message += " -> " + cause.getMessage();
        LOG.warn(message, e);
      }
      throw newFetchFail(gulpfile, message, commandLine, null, processHandler, processOutput);
    }
    catch (Throwable t) {
      // Any other error from parsing or building the structure is logged and reported as an
      // internal problem, with the process output attached.
      LOG.warn("Failed to parse gulp task list output", t);
      throw newFetchFail(gulpfile, "internal problem occurred when parsing output", commandLine, null, processHandler, processOutput);
    }
  }

  /**
   * A gulp package counts only at major version 4 or above, so 4.0.2 gives true while 3.9.1 or an
   * unparseable version gives false. A gulp-cli package gives true whatever its version, and
   * anything else gives false.
   */
  private static boolean isJsonOutputSupported(@Nullable NodePackageVersion packageVersion) {
    if (packageVersion == null) {
      return false;
    }
    if (GulpUtil.isGulpPackage(packageVersion)) {
      SemVer semVer = packageVersion.getSemVer();
      return semVer != null && semVer.getMajor() >= 4;
    }
    else if (GulpUtil.isGulpCliPackage(packageVersion)) {
      return true;
    }
    return false;
  }

  private static @NotNull GulpfileStructure createStructure(@NotNull VirtualFile gulpfile,
                                                           @NotNull List<Pair<String, List<String>>> taskList) {
    // The structure is created first because each GulpTask holds a reference to it; tasks are then
    // set in the order the parser returned them.
    GulpfileStructure structure = new GulpfileStructure(gulpfile);
    List<GulpTask> tasks = ContainerUtil.map(taskList, pair -> new GulpTask(structure, pair.getFirst(), pair.getSecond()));
    structure.setTasks(tasks);
    return structure;
  }

  private static @NotNull JsbtTaskFetchException newFetchFail(@NotNull VirtualFile gulpfile,
                                                              @NotNull String message,
                                                              @Nullable GeneralCommandLine commandLine,
                                                              @Nullable ExecutionException executionException,
                                                              @Nullable ProcessHandler processHandler,
                                                              @Nullable ProcessOutput processOutput) {
    // Fills in the details common to every gulp fetch failure, namely the service, tool name, icon
    // and the "gulp <list tasks>" label, around the given message and process data.
    return JsbtTaskFetchException.newFetchFail(gulpfile,
                                               GulpService.APPLICATION_SERVICE,
                                               "gulp",
                                               JavaScriptLanguageIcons.BuildTools.Gulp16,
                                               message,
                                               commandLine,
                                               "gulp <list tasks>",
                                               executionException,
                                               processHandler, processOutput);
  }

  private static @NotNull ProcessOutput captureTasksFetchOutput(@NotNull BaseOSProcessHandler processHandler, boolean jsonOutput) {
    // Set from the listener once stdout shows the task list has begun; the wait loop below reads
    // it to decide how long to keep waiting.
    AtomicBoolean taskOutputStarted = new AtomicBoolean(false);
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Only stdout can mark the start of the task list; stderr and system messages are ignored.
        if (outputType == ProcessOutputTypes.STDERR || outputType == ProcessOutputTypes.SYSTEM) {
          return;
        }
        String text = event.getText();
        if (text != null) {
          boolean started;
          if (jsonOutput) {
            // In JSON mode, any stdout chunk holding a '[' or '{' counts as the start.
            started = StringUtil.containsChar(text, '[') || StringUtil.containsChar(text, '{');
          }
          else {
            started = text.contains("Tasks for");
          }
          if (started) {
            taskOutputStarted.set(true);
            // The listener removes itself after the first match, because the flag only needs
            // setting once.
            processHandler.removeProcessListener(this);
          }
        }
      }
    });

    // The listener is added before startNotify so that no early stdout text is missed.
    ProcessOutputCatcher catcher = new ProcessOutputCatcher(processHandler);
    catcher.startNotify();

    ProcessOutput output = catcher.getOutput();
    // Waits in up to 300 one-second slices, about five minutes, returning the output at once when
    // a run call reports true. It stops waiting early once the task list has started.
    for (int i = 0; i < 300; i++) {
      if (catcher.run(1000)) {
        return output;
      }
      if (taskOutputStarted.get()) {
        break;
      }
    }

    if (taskOutputStarted.get()) {
      // Once the task list has started, the process gets 10 more seconds. If it is still running
      // after that, it is killed, and the result counts as success when stderr is empty and as a
      // timeout otherwise.
      if (!catcher.run(10000)) {
        catcher.terminateAndWait();
        if (output.getStderr().isEmpty()) {
          output.setExitCode(0);
        }
        else {
          output.setTimeout();
        }
      }
    }
    else {
      // The task list never appeared within the whole wait, so the process is killed and reported
      // as timed out.
      catcher.terminateAndWait();
      output.setTimeout();
    }

    return output;
  }

  private static @NotNull GeneralCommandLine createTasksFetchCommandLine(@NotNull Project project,
                                                                         @NotNull String nodeOptions,
                                                                         @NotNull NodePackage gulpPackage,
                                                                         boolean jsonOutput,
                                                                         @NotNull String gulpfilePath,
                                                                         @NotNull EnvironmentVariablesData envData,
                                                                         @NotNull NodeJsInterpreter interpreter)
    throws ExecutionException {
    // Arguments are added in a fixed order: Node options, then the gulp entry point, then gulp's
    // own flags; the configurator is applied last to the finished command line.
    GeneralCommandLine commandLine = new GeneralCommandLine();
    commandLine.withCharset(StandardCharsets.UTF_8);
    envData.configureCommandLine(commandLine, true);
    // Gulp runs in the gulpfile's directory, for example /proj for /proj/gulpfile.js.
    CommandLineUtil.setWorkingDirectory(commandLine, new File(gulpfilePath).getParentFile(), false);
    // Options are trimmed and split into separate arguments, so " --inspect --trace-warnings "
    // becomes two parameters and blank options add nothing.
    nodeOptions = nodeOptions.trim();
    if (StringUtil.isNotEmpty(nodeOptions)) {
      commandLine.addParameters(ParametersList.parse(nodeOptions));
    }
    // A Yarn PnP package is started through yarn run; any other package is started through the
    // absolute path of its gulp bin file.
    if (gulpPackage instanceof YarnPnpNodePackage) {
      //noinspection UsagesOfObsoleteApi
      ((YarnPnpNodePackage)gulpPackage).addYarnRunToCommandLine(commandLine, project, interpreter, null);
    }
    else {
      File gulpBinFile = GulpUtil.getGulpBinFile(gulpPackage);
      commandLine.addParameter(gulpBinFile.getAbsolutePath());
    }
    // Without colour, the stdout passed to the parsers carries no colour codes.
    commandLine.addParameter("--no-color");
    commandLine.addParameter("--gulpfile");
    commandLine.addParameter(gulpfilePath);
    // The JSON listing needs gulp 4 or gulp-cli. Without it, --tasks prints the "Tasks for" header
    // that the capture listener watches for.
    if (jsonOutput) {
      commandLine.addParameter("--tasks-json");
      commandLine.addParameter("--silent");
    }
    else {
      commandLine.addParameter("--tasks");
    }
    NodeCommandLineConfigurator.find(interpreter).configure(commandLine);
    return commandLine;
  }
}
