/*
 * Builds a command as a chain of with... calls on one mutable executor, then turns it into a
 * targeted command line, a local GeneralCommandLine, or a running process.
 * createTargetedCommandLine does the core work: it picks the executable, wraps it in sudo, adds
 * parameters, working directory, the merged environment and the targeted patchers.
 * createCommandLine builds on that result and then applies the local patchers.
 * executeWithProgress() starts the process on the target environment without waiting, while
 * execute runs it on this machine and waits, and createTask wraps that wait in a background task.
 * Every build reads the fields as they are at that moment, so all configuring calls must come
 * first.
 */
package com.selradex.util;

import com.selradex.execution.target.GoLanguageRuntimeConfiguration;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.NopProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetedCommandLine;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.execution.ParametersListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a command line of the go tool (or of another executable, such as a built program or delve) for a project and
 * module, with its parameters, working directory and environment, and runs it on a target environment.
 */
public final class GoExecutor {
  private static final Logger LOG = Logger.getInstance(GoExecutor.class);

  /** How a run of the command ended, with a message where it failed. */
  public static final class ExecutionResult {
    /**
     * SUCCEEDED is reached only on exit code 0; CANCELLED when the wait is given up and the
     * process destroyed; FAILED otherwise, including when no command line could be built.
     */
    public enum Status { SUCCEEDED, FAILED, CANCELLED }

    public final Status status;
    /**
     * Null for SUCCEEDED and CANCELLED; for FAILED either the exception's message or text such as
     * "go build exited with 2".
     */
    @Nullable public final String message;

    public ExecutionResult(@NotNull Status status, @Nullable String message) {
      this.status = status;
      this.message = message;
    }
  }

  @NotNull private final Project myProject;
  @Nullable private final Module myModule;
  /**
   * Null stands for this machine: getTargetEnvironmentFactory then makes a new local factory on
   * each call.
   */
  @Nullable private TargetEnvironmentFactory myTargetEnvironmentFactory;
  /**
   * Null means the go tool, looked up afresh by goExecutablePath on each build.
   */
  @Nullable private GoCommandLineParameter myExePath;
  /**
   * Kept in the order added; they follow the executable on the built command line.
   */
  @NotNull private final List<GoCommandLineParameter> myParameters = new ArrayList<>();
  @Nullable private String myWorkDirectory;
  /**
   * Merged after the parent environment, so a key here replaces the inherited value.
   */
  @NotNull private final Map<String, String> myUserDefinedEnvironment = new LinkedHashMap<>();
  /**
   * Merged last, so it wins over both others: user-defined GOOS=linux with extra GOOS=windows runs
   * with GOOS=windows.
   */
  @NotNull private final Map<String, String> myExtraEnvironment = new LinkedHashMap<>();
  /**
   * When false only the two maps reach the command, since createCommandLine inherits nothing else.
   */
  private boolean myPassParentEnvironment = true;
  private boolean myShowGoEnvVariables = true;
  private boolean mySudo;
  private boolean myPty = true;
  /**
   * Used in the start-failure log, the failure message and the task title; when null these fall
   * back to the command line string or "go".
   */
  @Nullable private String myPresentableName;
  private boolean myPrintingOutputAsStatus;
  /**
   * Attached to each process handler before it starts, so they hear its output from the first
   * line.
   */
  @NotNull private final List<ProcessListener> myProcessListeners = new ArrayList<>();
  @NotNull private final List<Consumer<ProcessHandler>> myProcessHandlerPatchers = new ArrayList<>();
  @NotNull private final List<Consumer<GeneralCommandLine>> myCommandLinePatchers = new ArrayList<>();
  /**
   * Run at the end of createTargetedCommandLine, in the order added, so they can override anything
   * set before them.
   */
  @NotNull private final List<Consumer<TargetedCommandLineBuilder>> myTargetedCommandLinePatchers = new ArrayList<>();

  private GoExecutor(@NotNull Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
  }

  @NotNull
  public static GoExecutor in(@NotNull Project project, @Nullable Module module) {
    return new GoExecutor(project, module);
  }

  @NotNull
  public GoExecutor withTargetEnvironmentFactory(@Nullable TargetEnvironmentFactory factory) {
    myTargetEnvironmentFactory = factory;
    return this;
  }

  /** The target the command runs on; without one, this machine. */
  @NotNull
  public TargetEnvironmentFactory getTargetEnvironmentFactory() {
    return myTargetEnvironmentFactory != null ? myTargetEnvironmentFactory : new GoLocalEnvironmentFactory();
  }

  /** The Go runtime of a remote target; none for this machine. */
  @Nullable
  public GoLanguageRuntimeConfiguration getTargetLanguageRuntime() {
    return null;
  }

  @NotNull
  public GoExecutor withWorkDirectory(@Nullable String workDirectory) {
    myWorkDirectory = workDirectory;
    return this;
  }

  @Nullable
  public String getWorkDirectory() {
    return myWorkDirectory;
  }

  @NotNull
  public GoExecutor withUserDefinedEnvironment(@NotNull Map<String, String> environment) {
    // Calls accumulate; a key given twice keeps the later value, and nothing removes a key once
    // set.
    myUserDefinedEnvironment.putAll(environment);
    return this;
  }

  @NotNull
  public GoExecutor withExtraEnvironment(@NotNull Map<String, String> environment) {
    myExtraEnvironment.putAll(environment);
    return this;
  }

  @NotNull
  public GoExecutor withPassParentEnvironment(boolean passParentEnvironment) {
    myPassParentEnvironment = passParentEnvironment;
    return this;
  }

  /** The executable; null keeps the go tool. */
  @NotNull
  public GoExecutor withExePath(@Nullable GoCommandLineParameter exePath) {
    myExePath = exePath;
    return this;
  }

  /** Adds the parameters of a command-line string, split as a shell would. */
  @NotNull
  public GoExecutor withParameterString(@NotNull String parameterString) {
    // Quotes group words and are dropped: the string -run "Test A" gives the two parameters -run
    // and Test A.
    for (String parameter : ParametersListUtil.parse(parameterString, false, true)) {
      myParameters.add(GoCommandLineParameter.string(parameter));
    }
    return this;
  }

  @NotNull
  public GoExecutor withParameters(String @NotNull ... parameters) {
    for (String parameter : parameters) {
      myParameters.add(GoCommandLineParameter.string(parameter));
    }
    return this;
  }

  @NotNull
  public GoExecutor withParameters(GoCommandLineParameter @NotNull ... parameters) {
    myParameters.addAll(Arrays.asList(parameters));
    return this;
  }

  @NotNull
  public List<GoCommandLineParameter> getParameters() {
    return myParameters;
  }

  @NotNull
  public GoExecutor withoutParameter(int index) {
    // Counts only parameters, not the executable; List.remove throws IndexOutOfBoundsException for
    // an index outside the list.
    myParameters.remove(index);
    return this;
  }

  @NotNull
  public GoExecutor showGoEnvVariables(boolean show) {
    myShowGoEnvVariables = show;
    return this;
  }

  public boolean isShowGoEnvVariables() {
    return myShowGoEnvVariables;
  }

  /** Runs the command through sudo. */
  @NotNull
  public GoExecutor withSudo() {
    mySudo = true;
    return this;
  }

  @NotNull
  public GoExecutor disablePty() {
    myPty = false;
    return this;
  }

  @NotNull
  public GoExecutor withPresentableName(@Nullable String presentableName) {
    myPresentableName = presentableName;
    return this;
  }

  @NotNull
  public GoExecutor withPrintingOutputAsStatus() {
    myPrintingOutputAsStatus = true;
    return this;
  }

  /** Whether a finished run shows a notification; the runs here report through their result and listeners. */
  @NotNull
  public GoExecutor showNotifications(boolean showSuccess, boolean showError) {
    return this;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public Module getModule() {
    return myModule;
  }

  @NotNull
  public GoExecutor withProcessListener(@NotNull ProcessListener listener) {
    myProcessListeners.add(listener);
    return this;
  }

  @NotNull
  public GoExecutor withProcessHandlerPatcher(@NotNull Consumer<ProcessHandler> patcher) {
    myProcessHandlerPatchers.add(patcher);
    return this;
  }

  @NotNull
  public GoExecutor withCommandLinePatcher(@NotNull Consumer<GeneralCommandLine> patcher) {
    myCommandLinePatchers.add(patcher);
    return this;
  }

  @NotNull
  public GoExecutor withTargetedCommandLinePatcher(@NotNull Consumer<TargetedCommandLineBuilder> patcher) {
    myTargetedCommandLinePatchers.add(patcher);
    return this;
  }

  /** The go tool of the Go SDK found on this machine (the PATH, GOROOT), else "go". */
  @NotNull
  private static String goExecutablePath() {
    // Looked up on every build, so a newly found SDK is picked up without a new executor.
    VirtualFile executable = GoSdkUtil.getGoExecutable(GoSdkUtil.suggestSdkDirectory());
    return executable != null ? executable.getPath() : "go";
  }

  /** The command line on the target: each parameter becomes its value there; the patchers see it last. */
  @NotNull
  public TargetedCommandLineBuilder createTargetedCommandLine() {
    TargetEnvironmentRequest request = getTargetEnvironmentFactory().createRequest();
    TargetedCommandLineBuilder builder = new TargetedCommandLineBuilder(request);
    // The go tool is wrapped as a plain string parameter so both cases go through toValue the same
    // way.
    GoCommandLineParameter exePath = myExePath != null ? myExePath : GoCommandLineParameter.string(goExecutablePath());
    // With sudo the real executable becomes the first parameter: go with parameters build ./...
    // runs as sudo /path/to/go build ./....
    if (mySudo) {
      builder.setExePath("sudo");
      builder.addParameter(exePath.toValue(request));
    }
    else {
      builder.setExePath(exePath.toValue(request));
    }
    for (GoCommandLineParameter parameter : myParameters) {
      builder.addParameter(parameter.toValue(request));
    }
    if (myWorkDirectory != null) {
      builder.setWorkingDirectory(myWorkDirectory);
    }
    // Insertion order keeps parent, then user-defined, then extra, so each later putAll overrides
    // the earlier ones.
    Map<String, String> environment = new LinkedHashMap<>();
    if (myPassParentEnvironment) {
      environment.putAll(EnvironmentUtil.getEnvironmentMap());
    }
    environment.putAll(myUserDefinedEnvironment);
    environment.putAll(myExtraEnvironment);
    environment.forEach(builder::addEnvironmentVariable);
    for (Consumer<TargetedCommandLineBuilder> patcher : myTargetedCommandLinePatchers) {
      patcher.accept(builder);
    }
    return builder;
  }

  /** The command line as this machine runs it, after the command-line patchers. */
  @NotNull
  public GeneralCommandLine createCommandLine() throws ExecutionException {
    // build resolves each parameter for the target; collectCommandsSynchronously waits for those
    // values and may throw ExecutionException.
    TargetedCommandLine targeted = createTargetedCommandLine().build();
    List<String> commands = targeted.collectCommandsSynchronously();
    // NONE is needed because the parent environment, when wanted, is already inside the targeted
    // environment; inheriting again would ignore withPassParentEnvironment(false).
    GeneralCommandLine commandLine = new GeneralCommandLine(commands)
      .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.NONE)
      .withEnvironment(targeted.getEnvironmentVariables());
    String workDirectory = targeted.getWorkingDirectory();
    if (workDirectory != null) {
      commandLine.withWorkDirectory(workDirectory);
    }
    // The targeted patchers have already run inside createTargetedCommandLine, so the result has
    // seen both kinds of patcher.
    for (Consumer<GeneralCommandLine> patcher : myCommandLinePatchers) {
      patcher.accept(commandLine);
    }
    return commandLine;
  }

  /** Starts the command in the background; its listeners hear its output and end. */
  public void executeWithProgress() {
    try {
      TargetedCommandLineBuilder builder = createTargetedCommandLine();
      TargetedCommandLine commandLine = builder.build();
      // The environment comes from the same request the builder was made with, so the values
      // resolved for the parameters belong to it.
      TargetEnvironment environment = getTargetEnvironmentFactory()
        .prepareRemoteEnvironment(builder.getRequest(), TargetEnvironmentAwareRunProfileState.TargetProgressIndicator.EMPTY);
      Process process = environment.createProcess(commandLine, new EmptyProgressIndicator());
      ProcessHandler handler = new KillableColoredProcessHandler(process, commandLine.getCommandPresentation(environment),
                                                                 commandLine.getCharset());
      // Patchers first, then listeners, and startNotify last, so no output is sent before everyone
      // is attached.
      myProcessHandlerPatchers.forEach(patcher -> patcher.accept(handler));
      myProcessListeners.forEach(handler::addProcessListener);
      handler.startNotify();
    }
    catch (ExecutionException e) {
      // When the process cannot start, no process exists to report on.
      LOG.warn(myPresentableName + " could not start", e);
      // Listeners still get one processTerminated, with exit code -1 on a do-nothing handler, so
      // they can finish as after a normal end; they get no processStarted.
      ProcessEvent event = new ProcessEvent(new NopProcessHandler(), -1);
      myProcessListeners.forEach(listener -> listener.processTerminated(event));
    }
  }

  /** Runs the command to its end; its listeners hear its output and end. */
  @NotNull
  public ExecutionResult execute() {
    // Without an indicator the wait has no time limit and nothing can cancel it.
    return execute(null);
  }

  @NotNull
  private ExecutionResult execute(@Nullable ProgressIndicator progress) {
    GeneralCommandLine commandLine;
    ProcessHandler handler;
    try {
      commandLine = createCommandLine();
      // Runs the command line built by createCommandLine on this machine, whichever target factory
      // is set.
      handler = new KillableColoredProcessHandler(commandLine);
    }
    catch (ExecutionException e) {
      // Build failures return before any listener is attached, so listeners hear nothing of them.
      return new ExecutionResult(ExecutionResult.Status.FAILED, e.getMessage());
    }
    myProcessHandlerPatchers.forEach(patcher -> patcher.accept(handler));
    myProcessListeners.forEach(handler::addProcessListener);
    handler.startNotify();
    // With an indicator the wait polls every 100 ms, so a cancel is noticed within about that
    // time.
    long timeout = progress != null ? 100 : Long.MAX_VALUE;
    while (!((KillableColoredProcessHandler)handler).waitFor(timeout)) {
      // Without an indicator a wait that returns false also ends as CANCELLED, after the process
      // is destroyed.
      if (progress == null || progress.isCanceled()) {
        handler.destroyProcess();
        return new ExecutionResult(ExecutionResult.Status.CANCELLED, null);
      }
    }
    // A missing exit code counts as failure, like any code other than 0.
    Integer exitCode = handler.getExitCode();
    return exitCode != null && exitCode == 0
           ? new ExecutionResult(ExecutionResult.Status.SUCCEEDED, null)
           : new ExecutionResult(ExecutionResult.Status.FAILED,
                                 (myPresentableName != null ? myPresentableName : commandLine.getCommandLineString()) + " exited with " + exitCode);
  }

  /** Runs the command and hands its result on. */
  public void executeWithProgress(boolean modal, boolean cancellable, @Nullable Consumer<ExecutionResult> onFinished) {
    // Runs synchronously on the calling thread; the callback gets the result on that same thread
    // once the process has ended.
    ExecutionResult result = execute();
    if (onFinished != null) {
      onFinished.accept(result);
    }
  }

  /** A task that runs the command, with the history listener, and hands its result on when it finishes. */
  @NotNull
  public Task.Backgroundable createTask(boolean modal, boolean cancellable, @Nullable GoHistoryProcessListener historyListener,
                                        @Nullable String key, @Nullable ProgressIndicatorEx indicator,
                                        @Nullable Consumer<ExecutionResult> onFinished) {
    // The history listener joins the executor's own list, so any later run of this executor also
    // reports to it.
    if (historyListener != null) {
      myProcessListeners.add(historyListener);
    }
    return new Task.Backgroundable(myProject, myPresentableName != null ? myPresentableName : "go", cancellable) {
      private ExecutionResult myResult;

      @Override
      public void run(@NotNull ProgressIndicator progress) {
        // Runs on the task's background thread; cancelling the task's indicator destroys the
        // process within one 100 ms poll.
        myResult = execute(progress);
      }

      @Override
      public void onFinished() {
        // myResult stays null when run ended without assigning it, as when it threw, and then the
        // callback is skipped.
        if (onFinished != null && myResult != null) {
          onFinished.accept(myResult);
        }
      }
    };
  }
}
