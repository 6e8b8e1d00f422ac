/*
 * Runs a Grunt build as a Node.js process, optionally under a debugger, and sets up its console.
 * executeSync resolves the interpreter, builds the command line through configureCommandLine, and
 * starts the process. It then adds a watch listener, console filters and folding of the echoed
 * command line. The watch listener depends on the Gruntfile's task structure: a cached structure
 * is used at once, otherwise it is fetched and the listener is added when the structure arrives.
 * Folding replaces the full printed command line with a short "grunt ..." form, either right away
 * or once the process reports its start.
 */
package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.BaseOSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.NodeConsoleAdditionalFilter;
import com.intellij.javascript.nodejs.NodeStackTraceFilter;
import com.intellij.javascript.nodejs.debug.NodeLocalDebuggableRunProfileStateSync;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpNodePackage;
import com.intellij.lang.javascript.buildTools.TypeScriptErrorConsoleFilter;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.grunt.GruntCoreTask;
import com.intellij.lang.javascript.buildTools.grunt.GruntTargetTask;
import com.intellij.lang.javascript.buildTools.grunt.GruntTask;
import com.intellij.lang.javascript.buildTools.grunt.GruntTaskStructureUtil;
import com.intellij.lang.javascript.buildTools.grunt.GruntfileManager;
import com.intellij.lang.javascript.buildTools.grunt.GruntfileStructure;
import com.intellij.lang.javascript.buildTools.grunt.execution.GruntWatchTaskListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.CatchingConsumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.LocalFileFinder;

public class GruntRunProfileState extends NodeLocalDebuggableRunProfileStateSync {

  /**
   * Core task name matched exactly, or as the prefix of a target such as "watch:css".
   */
  private static final String WATCH_TASK_NAME = "watch";
  private final @NotNull ExecutionEnvironment myEnvironment;
  private final @NotNull GruntRunSettings myRunSettings;
  /**
   * Supplies the grunt-cli package, which decides between a Yarn PnP launch and a plain entry-file
   * path.
   */
  private final @NotNull GruntNonSharedSettings myNonSharedSettings;

  public GruntRunProfileState(@NotNull ExecutionEnvironment environment,
                              @NotNull GruntRunSettings runSettings,
                              @NotNull GruntNonSharedSettings nonSharedSettings) {
    myEnvironment = environment;
    myRunSettings = runSettings;
    myNonSharedSettings = nonSharedSettings;
  }

  @Override
  protected @NotNull ExecutionResult executeSync(
    @Nullable CommandLineDebugConfigurator configurator) throws ExecutionException {
    // Resolved before the command line is built, because configureCommandLine needs it for the
    // Yarn PnP launch and for the final interpreter-specific step.
    NodeJsInterpreter interpreter = myRunSettings.getInterpreterRef().resolveNotNull(myEnvironment.getProject());
    GeneralCommandLine commandLine = NodeCommandLineUtil.createCommandLine();
    // The debug mode passed to the callback is ignored here; only the shared Grunt command line is
    // built inside it, and the debug configurator is applied by NodeCommandLineUtil.
    NodeCommandLineUtil.configureCommandLine(commandLine, configurator, debugMode -> {
      configureCommandLine(commandLine, interpreter);
    });
    ProcessHandler processHandler = NodeCommandLineUtil.createProcessHandler(commandLine, true);
    JsbtUtil.installBeepSupport(processHandler);
    ProcessTerminatedListener.attach(processHandler);
    installWatchHandler(processHandler);
    ConsoleView console = createConsole(processHandler, commandLine.getWorkDirectory());
    console.attachToProcess(processHandler);
    // Folding looks for the command line text at console offset 0, so it runs only after the
    // console is attached to the handler.
    foldCommandLine(console, processHandler);
    return new DefaultExecutionResult(console, processHandler);
  }

  private void installWatchHandler(final @NotNull ProcessHandler processHandler) {
    GruntfileManager gruntfileManager = GruntfileManager.getInstance(myEnvironment.getProject());

    // The stored path is converted to system-dependent form before the file is looked up.
    VirtualFile gruntfile = LocalFileFinder.findFile(FileUtil.toSystemDependentName(myRunSettings.getGruntfilePath()));
    if (gruntfile != null) {
      GruntfileStructure gruntfileStructure = gruntfileManager.getCachedStructure(gruntfile);
      if (gruntfileStructure != null) {
        installWatchHandler(myEnvironment.getProject(), processHandler, gruntfileStructure, myRunSettings.getTasks());
      } else {
        // Fetch errors are swallowed, so no watch listener is added in that case; on success the
        // listener may be added after the process has already started.
        gruntfileManager.fetchGruntStructure(gruntfile, new CatchingConsumer<GruntfileStructure, JsbtTaskFetchException>() {
            @Override
            public void consume(JsbtTaskFetchException e) { }
            @Override public void consume(GruntfileStructure structure) {
              installWatchHandler(myEnvironment.getProject(), processHandler, structure, myRunSettings.getTasks());
            }
          });
      }
    } else {
      // With no Gruntfile found, only the task names themselves can reveal a watch task.
      installWatchHandler(myEnvironment.getProject(), processHandler, null, myRunSettings.getTasks());
    }
  }

  private static void installWatchHandler(final @NotNull Project project,
                                          final @NotNull ProcessHandler processHandler,
                                          @Nullable GruntfileStructure gruntfileStructure,
                                          final @NotNull List<String> taskNames) {

    // Only the first task that yields a watch name gets a listener, and the break keeps it to one.
    // For example, with tasks ["build", "watch:css"] where build has no watch dependency, the
    // listener is created for "watch:css".
    for (String taskName : taskNames) {
      String watchTaskName = findWatchTaskNameFor(gruntfileStructure, taskName);
      if (watchTaskName != null) {
        processHandler.addProcessListener(new GruntWatchTaskListener(project, watchTaskName));
        break;
      }
    }
  }

  /**
   * Checks the task's full dependency list first, then falls back to the task name alone when
   * there is no structure, the task is unknown, or no dependency is a watch task.
   */
  private static @Nullable String findWatchTaskNameFor(@Nullable GruntfileStructure structure, @NotNull final String taskName) {
    if (structure != null) {
      GruntTask task = structure.findTaskByName(taskName);
      if (task != null) {
        Collection<GruntTask> dependentTasks = GruntTask.listAllDependentTasksFor(task);
        for (GruntTask dependentTask : dependentTasks) {
          // An exact match, so only a core task named "watch" is taken, and the
          // dependent task's own name is returned.
          if (dependentTask instanceof GruntCoreTask && dependentTask.getName().equals(WATCH_TASK_NAME)) {
            return dependentTask.getName();
          }
          // A target of the watch core task, such as "watch:scripts", is returned under its full
          // target name.
          if (dependentTask instanceof GruntTargetTask) {
            GruntTargetTask dependentTargetTask = (GruntTargetTask)dependentTask;
            if (dependentTargetTask.getCoreTask().getName().equals(WATCH_TASK_NAME)) {
              return dependentTargetTask.getName();
            }
          }
        }
      }
    }
    // Fallback example: "watch" gives "watch", "watch:js" gives "watch:js", and "watcher" gives
    // null because it matches neither the exact name nor the "watch:" prefix.
    return taskName.equals(WATCH_TASK_NAME) || taskName.startsWith(WATCH_TASK_NAME + ":") ? taskName : null;
  }

  private @NotNull ConsoleView createConsole(final @NotNull ProcessHandler processHandler, @Nullable File cwd) {
    ConsoleView console = NodeCommandLineUtil.createConsole(processHandler, myEnvironment.getProject(), false);

    // Each of the three filters receives the Gruntfile's directory as its cwd.
    console.addMessageFilter(new NodeStackTraceFilter(myEnvironment.getProject(), cwd));
    console.addMessageFilter(new NodeConsoleAdditionalFilter(myEnvironment.getProject(), cwd));
    console.addMessageFilter(new TypeScriptErrorConsoleFilter(myEnvironment.getProject(), cwd));

    return console;
  }

  private void configureCommandLine(final @NotNull GeneralCommandLine commandLine, final @NotNull NodeJsInterpreter interpreter)
    throws ExecutionException {
    commandLine.withCharset(StandardCharsets.UTF_8);

    // Grunt runs from the directory that holds the Gruntfile.
    final File workingDirectory = new File(myRunSettings.getGruntfilePath()).getParentFile();
    commandLine.withWorkDirectory(workingDirectory.getAbsolutePath());

    myRunSettings.getEnvData().configureCommandLine(commandLine, true);

    // Parameter order matters: node options come first so they apply to node itself, then the
    // grunt-cli launch, --gruntfile, the user arguments, and finally the task names.
    commandLine.addParameters(ParametersListUtil.parse(myRunSettings.getNodeOptions().trim()));

    // A Yarn PnP package is started through yarn run instead of a path to the grunt-cli main file.
    if (myNonSharedSettings.getGruntCliPackage() instanceof YarnPnpNodePackage) {
      ((YarnPnpNodePackage)myNonSharedSettings.getGruntCliPackage()).addYarnRunToCommandLine(commandLine, myEnvironment.getProject(), interpreter, null);
    }
    else {
      commandLine.addParameter(GruntTaskStructureUtil.getGruntCliMainFilePath(myNonSharedSettings.getGruntCliPackage()));
    }

    commandLine.addParameter("--gruntfile");
    commandLine.addParameter(FileUtil.toSystemDependentName(myRunSettings.getGruntfilePath()));

    String arguments = myRunSettings.getArguments().trim();
    // Blank arguments are skipped so that no empty parameter is added.
    if (StringUtil.isNotEmpty(arguments)) {
      commandLine.addParameters(ParametersList.parse(arguments));
    }

    commandLine.addParameters(myRunSettings.getTasks());

    // Applied last, after every parameter is in place.
    NodeCommandLineConfigurator.find(interpreter).configure(commandLine);
  }

  @Override
  public void foldCommandLine(@NotNull final ConsoleView consoleView, @NotNull final ProcessHandler processHandler) {
    // Only OS process handlers expose the command line text that is folded; other handlers are
    // left unfolded.
    final BaseOSProcessHandler osProcessHandler = ObjectUtils.tryCast(processHandler, BaseOSProcessHandler.class);
    if (osProcessHandler == null) return;

    // The short form leaves out the node options and the Gruntfile path. For example, arguments
    // "--verbose" and tasks ["build"] give "grunt --verbose build".
    final List<String> args = ContainerUtil.newArrayList("grunt");
    String arguments = myRunSettings.getArguments().trim();
    if (StringUtil.isNotEmpty(arguments)) {
      args.addAll(ParametersListUtil.parse(arguments));
    }

    args.addAll(myRunSettings.getTasks());

    doFoldCommandLine(consoleView, osProcessHandler, ParametersListUtil.join(args));
  }

  private static void doFoldCommandLine(final @NotNull ConsoleView consoleView,
                                        final @NotNull BaseOSProcessHandler processHandler,
                                        final @NotNull String foldedCommandLineText) {
    final String commandLine = processHandler.getCommandLine();
    // Without a command line there is no text to match, so nothing is folded.
    if (commandLine == null) return;

    // If start was already notified, the command line is already printed and is folded now;
    // otherwise folding waits for the start event.
    if (processHandler.isStartNotified()) {
      JsbtUtil.foldMatchingTextAtOffset(consoleView, 0, commandLine, foldedCommandLineText);
    }
    else {
      processHandler.addProcessListener(new ProcessAdapter() {
        @Override
        public void startNotified(@NotNull ProcessEvent event) {
          // The listener removes itself so the fold happens only once.
          processHandler.removeProcessListener(this);
          JsbtUtil.foldMatchingTextAtOffset(consoleView, 0, commandLine, foldedCommandLineText);
        }
      });
    }
  }
}
