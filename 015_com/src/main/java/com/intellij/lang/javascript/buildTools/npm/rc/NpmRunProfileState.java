/*
 * Builds and starts an npm or yarn-like package manager process for a run configuration and
 * connects it to a console. The promise-based execute asks createCommandLine for the command line.
 * That method runs the optional debug configurator hooks around configureCommandLine. execute then
 * creates the process handler, attaches a termination listener and a console with Node and
 * TypeScript filters, and folds the long echoed command line into a short placeholder.
 * checkTasksForNodeDebugOption reads the configured scripts from package.json and, once the
 * interpreter version is known, queues hints to print when the process starts. The synchronous
 * execute delegates to the promise-based one and expects an already settled promise.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.util.ProgramParametersConfigurator;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.debugger.DebugPortConfigurator;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.NodeConsoleAdditionalFilter;
import com.intellij.javascript.nodejs.NodeStackTraceFilter;
import com.intellij.javascript.nodejs.debug.NodeLocalDebuggableRunProfileState;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.javascript.ConsoleCommandLineFolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.TypeScriptErrorConsoleFilter;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public class NpmRunProfileState implements RunProfileState, NodeLocalDebuggableRunProfileState {

  /**
   * Name of the environment variable that carries debugger arguments into scripts. Script text is
   * also checked for it as a plain substring.
   */
  private final static String NODE_DEBUG_OPTION = "NODE_DEBUG_OPTION";

  private final NpmRunSettings myRunSettings;
  private final @NotNull NodeJsInterpreter myNodeInterpreter;
  private final ExecutionEnvironment myEnvironment;

  public NpmRunProfileState(final @NotNull NpmRunSettings runSettings, final @NotNull ExecutionEnvironment environment)
    throws ExecutionException {
    // The interpreter is resolved up front, so an unresolvable reference fails construction with
    // ExecutionException before any process work begins.
    myNodeInterpreter = runSettings.getInterpreterRef().resolveNotNull(environment.getProject());
    myRunSettings = runSettings;
    myEnvironment = environment;
  }

  @Nullable
  @Override
  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
    try {
      // Passing null means no debug hooks run, so this is the plain run path.
      Promise<ExecutionResult> promise = execute(null);
      // execute(null) settles its promise synchronously, either resolved or rejected, so a pending
      // one means something changed and is only logged; the blocking wait below still applies.
      if (promise.getState() == Promise.State.PENDING) {
        Logger.getInstance(NpmRunProfileState.class).error("resolved promise must be returned");
      }
      // A rejected promise surfaces here as ExecutionException; its ExecutionException cause is
      // rethrown as is, anything else wrapped in RuntimeException.
      return promise.blockingGet(10);
    }
    catch (java.util.concurrent.ExecutionException | TimeoutException e) {
      if (e.getCause() instanceof ExecutionException) throw (ExecutionException)e.getCause();
      throw new RuntimeException(e);
    }
  }

  @Override
  public @NotNull Promise<ExecutionResult> execute(@Nullable CommandLineDebugConfigurator configurator) {
    final GeneralCommandLine commandLine;
    final ProcessHandler processHandler;
    // Any failure while building the command line or creating the process handler comes back as a
    // rejected promise rather than a thrown exception.
    try {
      commandLine = createCommandLine(configurator);
      processHandler = NodeCommandLineUtil.createProcessHandler(commandLine, true);
    }
    catch (Exception e) {
      return Promises.rejectedPromise(e);
    }
    // Only registers a start listener asynchronously; nothing is printed here, and the hints
    // appear once the process reports that it started.
    checkTasksForNodeDebugOption(processHandler);
    ProcessTerminatedListener.attach(processHandler);
    ConsoleView consoleView = createConsole(processHandler, commandLine.getWorkDirectory());
    consoleView.attachToProcess(processHandler);
    // Folding uses the same getExecutionCommand mapping as createCommandLine, so the placeholder
    // shows the command actually run.
    foldCommandLine(consoleView, processHandler);

    return Promises.resolvedPromise(new DefaultExecutionResult(consoleView, processHandler));
  }

  private void checkTasksForNodeDebugOption(@NotNull ProcessHandler processHandler) {
    VirtualFile packageJson = LocalFileSystem.getInstance().findFileByPath(myRunSettings.getPackageJsonSystemIndependentPath());
    // Without a readable package.json no script can be inspected, so no hints are queued.
    if (packageJson == null) return;

    final List<String> hasNodeDebugOption = new ArrayList<>();
    final List<String> noNodeDebugOption = new ArrayList<>();
    // Each configured script lands in exactly one of the two lists, depending on whether its text
    // mentions the variable.
    for (String scriptName : myRunSettings.getScriptNames()) {
      if (hasNodeDebugOption(scriptName, packageJson, myEnvironment.getProject())) {
        hasNodeDebugOption.add(scriptName);
      }
      else noNodeDebugOption.add(scriptName);
    }

    // The callback runs only on success, so if the version cannot be fetched no hints are shown.
    myNodeInterpreter.provideCachedVersionOrFetch().onSuccess(version -> {
      // Uses the shell's reference syntax: %NODE_DEBUG_OPTION% on Windows, $NODE_DEBUG_OPTION
      // elsewhere, so the example text can be pasted into a script.
      final String variableRefName = SystemInfo.isWindows ? "%" + NODE_DEBUG_OPTION + "%" : "$" + NODE_DEBUG_OPTION;
      final List<String> messages = new SmartList<>();

      // When the interpreter supports node options, one message covers all scripts that still
      // reference the variable.
      if (NodeInterpreterUtil.supportsNodeOptions(myNodeInterpreter, version) && !hasNodeDebugOption.isEmpty()) {
        messages.add(variableRefName + " is no longer required for debugging npm scripts.");
      }
      // When node options are not supported, every script lacking the variable gets its own
      // example showing where to place it.
      if (!NodeInterpreterUtil.supportsNodeOptions(myNodeInterpreter, version) && !noNodeDebugOption.isEmpty()) {
        for (String task : noNodeDebugOption) {
          messages.add("To debug the \"" +
                       task +
                       "\" script, make sure the " +
                       variableRefName +
                       " string is specified as the first argument for the node command you'd like to debug.\n" +
                       "For example:\n" +
                       "  \"scripts\": {\n" +
                       "    \"start\": \"node " +
                       variableRefName +
                       " server.js\"\n" +
                       "  }");
        }
      }
      if (!messages.isEmpty()) {
        processHandler.addProcessListener(new ProcessAdapter() {
          @Override
          public void startNotified(@NotNull ProcessEvent event) {
            for (final String message : messages) {
              processHandler.notifyTextAvailable("\n" + message + "\n", ProcessOutputTypes.SYSTEM);
            }
            // The listener removes itself after the first start event, so the messages print once.
            processHandler.removeProcessListener(this);
          }
        });
      }
    });
  }

  /**
   * Returns true as soon as any configured script mentions the variable; false when package.json
   * is missing or no script does.
   */
  static boolean hasNodeDebugOption(@NotNull NpmRunSettings runSettings, @NotNull Project project) {
    VirtualFile packageJson = LocalFileSystem.getInstance().findFileByPath(runSettings.getPackageJsonSystemIndependentPath());
    if (packageJson == null) return false;

    for (String scriptName : runSettings.getScriptNames()) {
      if (hasNodeDebugOption(scriptName, packageJson, project)) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasNodeDebugOption(final @NotNull String scriptName,
                                            final @NotNull VirtualFile packageJson,
                                            final @NotNull Project project) {
    // Looks up the named entry under package.json scripts; a missing entry or value counts as not
    // using the variable.
    final JsonProperty scriptsProperty = NpmScriptsUtil.findScriptProperty(project, packageJson, scriptName);
    if (scriptsProperty != null) {
      final JsonValue value = scriptsProperty.getValue();
      final String text = value == null ? null : value.getText();
      // Raw value text is searched, so "node $NODE_DEBUG_OPTION app.js" matches, as does any text
      // merely containing the name.
      return text != null && text.contains(NODE_DEBUG_OPTION);
    }
    return false;
  }

  private @NotNull
  ConsoleView createConsole(@NotNull ProcessHandler processHandler, @Nullable File cwd) {
    // Filters are added with the working directory, so relative paths in Node stack traces and
    // TypeScript errors resolve against the package.json folder.
    ConsoleView consoleView = NodeCommandLineUtil.createConsole(processHandler, myEnvironment.getProject(), false);
    consoleView.addMessageFilter(new NodeStackTraceFilter(myEnvironment.getProject(), cwd));
    consoleView.addMessageFilter(new NodeConsoleAdditionalFilter(myEnvironment.getProject(), cwd));
    consoleView.addMessageFilter(new TypeScriptErrorConsoleFilter(myEnvironment.getProject(), cwd));
    return consoleView;
  }

  private @NotNull GeneralCommandLine createCommandLine(@Nullable CommandLineDebugConfigurator configurator) throws ExecutionException {
    GeneralCommandLine commandLine = NodeCommandLineUtil.createCommandLine(true);
    if (configurator != null) configurator.beforeBaseConfiguring(commandLine);
    // Parameters the configurator placed on the command line before base configuring are moved
    // into the variable, joined by spaces, and cleared. For example, parameters a and b become
    // NODE_DEBUG_OPTION="a b", which a script expands only where it references the variable.
    if (configurator instanceof DebugPortConfigurator) {
      // debugger runs through DebugPortConfigurator.
      commandLine.getEnvironment().put(NODE_DEBUG_OPTION, StringUtil.join(commandLine.getParametersList().getList(), " "));
      commandLine.getParametersList().clearAll();
    }
    else if (SystemInfo.isWindows) {
      // make sure the variable is defined on Windows, with a blank value unless already set
      commandLine.getEnvironment().putIfAbsent(NODE_DEBUG_OPTION, " ");
    }

    configureCommandLine(commandLine, myNodeInterpreter, myRunSettings.getNodeOptions(), myRunSettings.getPackageManagerPackageRef(),
                         myRunSettings.getPackageJsonSystemDependentPath(), getExecutionCommand(), myRunSettings.getScriptNames(),
                         myRunSettings.getArguments(), myRunSettings.getEnvData(), myEnvironment.getProject());

    // Runs after all base parameters and environment are set, so the configurator sees the
    // finished command line.
    if (configurator != null) configurator.afterBaseConfiguring(commandLine);

    return commandLine;
  }

  /**
   * Fills the command line in a fixed order: UTF-8 charset, working directory set to the
   * package.json folder, environment, node options, the package manager CLI script, the command,
   * script names, the node-path flag, user arguments, and finally the interpreter's own
   * configurator.
   */
  public static void configureCommandLine(@NotNull GeneralCommandLine commandLine,
                                          @NotNull NodeJsInterpreter nodeInterpreter,
                                          @NotNull String nodeOptions,
                                          @NotNull NodePackageRef npmPackageRef,
                                          @NotNull String packageJsonPath,
                                          @NotNull NpmCommand command,
                                          @NotNull List<String> scriptNames,
                                          @NotNull String scriptArguments,
                                          @NotNull EnvironmentVariablesData envData,
                                          @NotNull Project project) throws ExecutionException {
    commandLine.withCharset(StandardCharsets.UTF_8);
    final File workingDirectory = new File(packageJsonPath).getParentFile();
    commandLine.withWorkDirectory(workingDirectory.getAbsolutePath());
    envData.configureCommandLine(commandLine, true);
    NodeCommandLineUtil.configureUsefulEnvironment(commandLine);

    // Node options come before the CLI script path, so they apply to the node process itself
    // rather than to npm.
    commandLine.addParameters(ParametersListUtil.parse(nodeOptions.trim()));

    NodePackage npmPackage = NpmUtil.resolveRef(npmPackageRef, project, nodeInterpreter);
    // A package manager reference that resolves to nothing aborts the launch with a message naming
    // its identifier.
    if (npmPackage == null) {
      throw new ExecutionException(JavaScriptBundle.message("npm.dialog.message.cannot.resolve.package.manager", npmPackageRef.getIdentifier()));
    }
    commandLine.addParameter(NpmUtil.getValidNpmCliJsFilePath(npmPackage));
    boolean isYarnPackage = NpmUtil.isYarnAlikePackage(npmPackage);
    // A yarn-like package publishes through the arguments npm publish instead of its own command
    // option.
    if (command == NpmCommand.PUBLISH && isYarnPackage) {
      commandLine.addParameters("npm", "publish");
    }
    else {
      commandLine.addParameter(command.getCliOption(isYarnPackage));
    }

    // Only RUN_SCRIPT passes script names. A lone "test" script was already mapped to TEST, so no
    // name is added for it.
    if (command == NpmCommand.RUN_SCRIPT) {
      commandLine.addParameters(scriptNames);
    }

    // The flag is added only when the resolved package is literally named npm and the command is
    // one of these four.
    if ((command == NpmCommand.RUN_SCRIPT ||
         command == NpmCommand.TEST ||
         command == NpmCommand.INSTALL ||
         command == NpmCommand.UPDATE) && npmPackage.getName().equals("npm")) {
      commandLine.addParameter("--scripts-prepend-node-path=auto");
    }
    // User arguments are macro-expanded and appended last, so they follow the script names, for
    // example run build --watch.
    commandLine.addParameters(ProgramParametersConfigurator.expandMacrosAndParseParameters(scriptArguments));

    // The interpreter-specific configurator runs after everything else, so it can adjust the
    // complete command line.
    NodeCommandLineConfigurator.find(nodeInterpreter).configure(commandLine);
  }

  private @NotNull NpmCommand getExecutionCommand() {
    if (myRunSettings.getCommand() == NpmCommand.RUN_SCRIPT) {
      List<String> scripts = myRunSettings.getScriptNames();
      // Exactly one script named "test" runs as TEST: ["test"] gives TEST, while ["test", "lint"]
      // stays RUN_SCRIPT.
      if (scripts.size() == 1 && "test".equals(ContainerUtil.getFirstItem(scripts))) {
        return NpmCommand.TEST;
      }
    }
    return myRunSettings.getCommand();
  }

  @Override
  public void foldCommandLine(@NotNull ConsoleView consoleView, @NotNull ProcessHandler processHandler) {
    // A project-level reference is dereferenced first, so yarn detection and the presentable name
    // reflect the package actually used.
    NodePackageRef npmRef = NpmUtil.DESCRIPTOR.dereferenceIfProjectRef(myEnvironment.getProject(), myRunSettings.getPackageManagerPackageRef());
    boolean isYarnPackage = NpmUtil.isYarnAlikePackageRef(npmRef);
    ConsoleCommandLineFolder folder = new ConsoleCommandLineFolder(NpmManager.getNpmPackagePresentableName(npmRef));
    NpmCommand command = getExecutionCommand();
    folder.addPlaceholderText(command.getCliOption(isYarnPackage));
    if (command == NpmCommand.RUN_SCRIPT) {
      folder.addPlaceholderTexts(myRunSettings.getScriptNames());
    }
    // Arguments are trimmed and expanded the same way as in configureCommandLine, so the
    // placeholder matches what was passed; blank arguments add nothing.
    List<String> parameters = ProgramParametersConfigurator.expandMacrosAndParseParameters(myRunSettings.getArguments().trim());
    if (!parameters.isEmpty()) {
      folder.addPlaceholderText(ParametersListUtil.join(parameters));
    }
    folder.foldCommandLine(consoleView, processHandler);
  }
}
