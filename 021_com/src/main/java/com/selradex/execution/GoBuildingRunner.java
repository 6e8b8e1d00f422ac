/*
 * Runs and debugs Go run configurations, compiling the program first when the state asks for it
 * and starting the result only after the compiler exits. execute saves documents, builds a
 * GoExecutor command with an "-o" output parameter and a GOOS variable, and waits for the build
 * process to terminate. A termination listener reads the binary's local path from a
 * DownloadFromTargetParameter and queues a background task. That task hands the path and the
 * compiler exit code to a GoStarter or GoDebugStarter, which start the program or a Delve debug
 * session. The AsyncPromise returned by execute settles only when that starter has finished.
 */
package com.selradex.execution;

import com.selradex.GoEnvironmentUtil;
import com.selradex.GoNotifications;
import com.selradex.codeInsight.imports.GoManualImportDetector;
import com.selradex.configuration.GoSdkConfigurable;
import com.selradex.dlv.DlvDisconnectOption;
import com.selradex.execution.extension.GoRunConfigurationExtensionsManager;
import com.selradex.execution.target.GoLanguageRuntimeConfiguration;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.statistics.GoDebuggerUsageCollector;
import com.selradex.statistics.errors.GoProgrammingErrorsStatisticsCollector;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoElfUtil;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoHistoryProcessListener;
import com.selradex.util.GoUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Platform;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.WrappingRunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.AsyncProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.RunContentBuilder;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.execution.target.local.LocalTargetEnvironmentFactory;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.Experiments;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebuggerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Asynchronous runner whose execute promise settles after the build, the program start and the
 * console or debugger content are all complete.
 */
public class GoBuildingRunner extends AsyncProgramRunner<RunnerSettings> {
  @NonNls private static final String ID = "GoBuildingRunner";
  /**
   * Per-project user-data key holding the SDK home URL the outdated-SDK debug warning was last
   * shown for, so the warning shows once per SDK while the project stays open.
   */
  private static final Key<String> OLD_SDK_FOR_DEBUG_SHOWN_FOR_SDK = Key.create("go.old.sdk.for.debug.shown.for.sdk");
  /**
   * Project-level PropertiesComponent flag set by the "do not show" action; once true, the
   * outdated-SDK warning is never shown again for that project.
   */
  @NonNls private static final String DO_NOT_SHOW_OLD_SDK_FOR_DEBUG_WARNING = "go.do.not.show.old.sdk.for.debug.warning";
  private static final Logger LOG = Logger.getInstance(GoBuildingRunner.class);

  @NotNull
  @Override
  public String getRunnerId() {
    return ID;
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    // Wrapping configurations are unwrapped to their peer so the Go type check applies to the real
    // configuration. Only the default Run and Debug executors are accepted.
    RunProfile peerProfile = profile instanceof WrappingRunConfiguration ? ((WrappingRunConfiguration)profile).getPeer() : profile;
    return peerProfile instanceof GoRunConfigurationBase &&
           (DefaultRunExecutor.EXECUTOR_ID.equals(executorId) || DefaultDebugExecutor.EXECUTOR_ID.equals(executorId));
  }

  @NotNull
  @Override
  protected Promise<RunContentDescriptor> execute(@NotNull ExecutionEnvironment environment,
                                                  @NotNull RunProfileState state) throws ExecutionException {
    // Any state other than GoRunningState is executed at once and shown synchronously. A null
    // ExecutionResult resolves the promise to null without opening any content.
    if (!(state instanceof GoRunningState)) {
      ExecutionResult result = state.execute(environment.getExecutor(), this);
      RunContentDescriptor contentToReuse = environment.getContentToReuse();
      return Promises.resolvedPromise(result != null ? new RunContentBuilder(result, environment).showRunContent(contentToReuse) : null);
    }

    boolean debug = ((GoRunningState)state).isDebug();

    // Imports are tidied and every document is saved before compiling, so the compiler reads what
    // the editor shows.
    GoManualImportDetector.optimizeUnusedManualImports(environment.getProject());
    FileDocumentManager.getInstance().saveAllDocuments();

    // Settled later by the background task in startProcessInBackground, not by this method, and
    // returned at the end as this method's result.
    AsyncPromise<RunContentDescriptor> buildingPromise = new AsyncPromise<>();
    GoHistoryProcessListener historyProcessListener = createProcessListener();

    // No build happens for non-building states or for a plain run that is not buildable. The
    // program starts directly with no output path and exit code 0. Debug always compiles.
    if (!(state instanceof GoBuildingRunningState) || (!debug && !((GoBuildingRunningState)state).isBuildable())) {
      return createStarter((GoRunningState<?>)state, historyProcessListener, null, 0).execute((GoRunningState<?>)state, environment);
    }

    // A building state with no compile target is an error, because go build would have nothing to
    // compile.
    List<GoCommandLineParameter> target = ((GoBuildingRunningState)state).getBuildingTarget();
    if (target == null) {
      throw new ExecutionException(GoBundle.message("go.execution.cannot.find.target.to.compile.error"));
    }

    GoExecutor executor = ((GoBuildingRunningState)state).createBuildExecutor();
    if (debug) {
      // Checked before any output file is created, so an unsupported debug target fails without
      // side effects.
      checkDebugIsAllowed(executor.getTargetEnvironmentFactory());
    }

    GoRunConfigurationBase<?> runConfiguration = ((GoRunningState<?>)state).getConfiguration();
    TargetEnvironmentFactory runningTargetEnvironment = ((GoBuildingRunningState)state).getTargetEnvironmentFactory();
    GoBuildResultKey buildResultKey = ((GoBuildingRunningState)state).getBuildResultKey();
    // The output location must be chosen before "-o" is appended. An "-o" already in the
    // executor's parameters is removed first, so the command holds only the runner's own output
    // flag.
    DownloadFromTargetParameter remoteOutput =
      createBuildOutput(environment, runConfiguration, executor, buildResultKey, runningTargetEnvironment);
    removeOverridenOutputParameter(executor);
    executor.withParameters(GoCommandLineParameter.string("-o"), remoteOutput);

    long start = System.currentTimeMillis();

    // GOOS comes from the configuration's own value if it has one, otherwise from the target
    // environment's platform (see getRunningTargetPlatform).
    HashMap<String, String> extraEnvironment = new HashMap<>();
    extraEnvironment.put("GOOS", getRunningTargetPlatform(runConfiguration, runningTargetEnvironment));

    // Build flags go before the targets. Output is shown as status text, and each build process
    // handler gets the configuration's extensions attached.
    executor.withParameters(((GoBuildingRunningState)state).getAdditionalBuildParams())
      .withParameters(target.toArray(new GoCommandLineParameter[0]))
      .disablePty()
      .withPresentableName(GoBundle.message("go.background.task.compiling.title"))
      .withPrintingOutputAsStatus()
      .withExtraEnvironment(extraEnvironment)
      .withProcessHandlerPatcher(handler -> {
        GoRunConfigurationExtensionsManager.getInstance().
          attachExtensionsToProcess(runConfiguration, handler, environment.getRunnerSettings());
      })
      .withProcessListener(historyProcessListener)
      .withProcessListener(new ProcessAdapter() {
        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
          LOG.debug("Compilation finished in " + (System.currentTimeMillis() - start) + "ms");
          super.processTerminated(event);

          // Compilation errors are reported from the captured output, but the starter is still run
          // afterwards, with the nonzero exit code passed along.
          if (event.getExitCode() != 0) {
            GoProgrammingErrorsStatisticsCollector.reportCompilationErrors(environment.getProject(), historyProcessListener.getOutput());
          }

          // Runs on process termination, when the download of the binary from the target is
          // expected to be resolved already.
          String localBuildOutput = getLocalBuildOutput();
          startProcessInBackground((GoRunningState)state, historyProcessListener, localBuildOutput, environment,
                                   buildingPromise, event.getExitCode());
        }

        @Nullable
        private String getLocalBuildOutput() {
          // getRequestedValue is null if toValue was never called, which means the parameter never
          // reached the target request.
          TargetValue<String> buildOutput = remoteOutput.getRequestedValue();
          if (buildOutput == null) {
            LOG.error("Parameter had not been passed to target: " + remoteOutput);
            return null;
          }
          try {
            // A zero timeout means no waiting. A download that is not finished is logged and
            // yields a null path instead of blocking the termination callback.
            return buildOutput.getLocalValue().blockingGet(0);
          }
          catch (TimeoutException | java.util.concurrent.ExecutionException e) {
            LOG.error("Build result had not been downloaded from target: " + remoteOutput, e);
            return null;
          }
        }
      })
      .executeWithProgress();
    return buildingPromise;
  }

  /**
   * Removes the first "-o" string parameter and the value after it. Example: [build, -o, out,
   * ./cmd] removes index 2 ("out") and then index 1 ("-o"), leaving [build, ./cmd].
   */
  private static void removeOverridenOutputParameter(@NotNull GoExecutor executor) {
    List<GoCommandLineParameter> parameters = executor.getParameters();
    for (int i = 0, size = parameters.size(); i < size; i++) {
      GoCommandLineParameter parameter = parameters.get(i);
      if (parameter instanceof GoCommandLineParameter.StringParameter && "-o".equals(parameter.toPresentableString())) {
        // The value at i + 1 is removed first so that index i still points at "-o". A trailing
        // "-o" with no value is removed alone.
        if (parameters.size() > i + 1) {
          executor.withoutParameter(i + 1);
        }
        executor.withoutParameter(i);
        break;
      }
    }
  }

  /**
   * The configuration's GOOS wins over the target environment's platform. The result is null if
   * neither gives one.
   */
  @Nullable
  private static String getRunningTargetPlatform(@NotNull GoRunConfigurationBase<?> runConfiguration,
                                                 @Nullable TargetEnvironmentFactory targetEnvironmentFactory) {
    String environmentPlatform = GoRunUtil.getTargetPlatform(targetEnvironmentFactory);
    return ObjectUtils.chooseNotNull(GoRunUtil.getRunConfigurationGOOS(runConfiguration), environmentPlatform);
  }

  /**
   * An explicit output file in the configuration comes first. Otherwise a local build gets a
   * concrete file, and a remote build gets a name inside the language runtime's compilation
   * volume.
   */
  @NotNull
  private static DownloadFromTargetParameter createBuildOutput(@NotNull ExecutionEnvironment environment,
                                                               @NotNull GoRunConfigurationBase<?> runConfiguration,
                                                               @NotNull GoExecutor buildExecutor,
                                                               @Nullable GoBuildResultKey buildResultKey,
                                                               @Nullable TargetEnvironmentFactory runningTargetEnvironment)
    throws ExecutionException {
    DownloadFromTargetParameter overriddenOutput = getOverriddenOutput(runConfiguration, buildExecutor);
    if (overriddenOutput != null) {
      return overriddenOutput;
    }

    String targetPlatform = getRunningTargetPlatform(runConfiguration, runningTargetEnvironment);
    String binaryName = getOutputBinaryName(environment, targetPlatform);

    if (isLocalExecutor(buildExecutor)) {
      File outputFile = createLocalOutputFile(runConfiguration, binaryName, buildResultKey);
      return DownloadFromTargetParameter.forFullPath(outputFile);
    }
    else {
      return DownloadFromTargetParameter.forLanguageRuntime(binaryName, buildExecutor.getTargetLanguageRuntime());
    }
  }

  /**
   * Project disposal resolves the promise with null instead of failing it. Otherwise the starter
   * runs in a backgroundable task, and its promise, error or cancellation is forwarded to
   * buildingPromise.
   */
  private void startProcessInBackground(@NotNull GoRunningState<?> state,
                                        @NotNull GoHistoryProcessListener historyProcessListener,
                                        @Nullable String outputFilePath,
                                        @NotNull ExecutionEnvironment environment,
                                        @NotNull AsyncPromise<RunContentDescriptor> buildingPromise,
                                        int exitCode) {
    Project project = environment.getProject();
    if (project.isDisposed()) {
      buildingPromise.setResult(null);
      return;
    }

    Task.Backgroundable task = new Task.Backgroundable(project, GoBundle.message("go.background.task.running.title")) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        indicator.setText2(state.getConfiguration().getName());
        try {
          // processed copies the starter promise's outcome, result or error, into buildingPromise.
          createStarter(state, historyProcessListener, outputFilePath, exitCode)
            .execute(state, environment)
            .processed(buildingPromise);
        }
        catch (Throwable e) {
          buildingPromise.setError(e);
          LOG.error("Cannot run program", e);
        }
      }

      @Override
      public void onCancel() {
        buildingPromise.cancel();
      }
    };

    // Queued on the EDT with the default modality. Disposal is checked again because the project
    // may close between queuing and running, and that path cancels the promise.
    runOnEdt(() -> {
      if (project.isDisposed()) {
        task.onCancel();
        return;
      }
      ProgressManager.getInstance().runProcessWithProgressAsynchronously(task, new BackgroundableProcessIndicator(task));
    }, ModalityState.defaultModalityState());
  }

  /**
   * Debugging is refused only for 32-bit targets that are not Unix. A 32-bit Windows target
   * throws, while 32-bit Linux or any 64-bit target passes.
   */
  private static void checkDebugIsAllowed(@NotNull TargetEnvironmentFactory execTarget) throws ExecutionException {
    TargetPlatform targetPlatform = execTarget.getTargetPlatform();
    if (targetPlatform.getArch() == TargetPlatform.Arch.x32bit && !Objects.equals(Platform.UNIX, targetPlatform.getPlatform())) {
      throw new ExecutionException(GoBundle.message("go.debugger.unsupported.architecture.error"));
    }
  }

  /**
   * Overridable factory. One listener is shared by the build process and the started program, so
   * both record into the same history.
   */
  @NotNull
  protected GoHistoryProcessListener createProcessListener() {
    return new GoHistoryProcessListener();
  }

  /**
   * Attaches the already started process handler to the state and shows the run content on the EDT
   * in a non-modal state. An ExecutionException becomes the promise's error.
   */
  @NotNull
  protected Promise<RunContentDescriptor> executeProcess(@NotNull GoRunningState<?> state,
                                                         @NotNull ExecutionEnvironment env,
                                                         @NotNull ProcessHandler process) {
    AsyncPromise<RunContentDescriptor> result = new AsyncPromise<>();
    runOnEdt(() -> {
      try {
        ExecutionResult executionResult = state.execute(env.getExecutor(), this, process);
        RunContentBuilder contentDescriptor = new RunContentBuilder(executionResult, env);
        result.setResult(contentDescriptor.showRunContent(env.getContentToReuse()));
      }
      catch (ExecutionException e) {
        result.setError(e);
      }
    }, ModalityState.NON_MODAL);
    return result;
  }

  /**
   * Overridable scheduling hook. By default it queues the runnable through invokeLater and returns
   * at once.
   */
  protected void runOnEdt(@NotNull Runnable runnable, @NotNull ModalityState modalityState) {
    ApplicationManager.getApplication().invokeLater(runnable, modalityState);
  }

  /**
   * The state's debug flag picks the starter. The output path may be null when no build ran or the
   * download failed.
   */
  @NotNull
  protected GoStarter createStarter(@NotNull GoRunningState<?> state,
                                    @NotNull GoHistoryProcessListener historyProcessListener,
                                    @Nullable String outputFilePath,
                                    int compilationExitCode) {
    return state.isDebug() ? new GoDebugStarter(outputFilePath, historyProcessListener, compilationExitCode)
                           : new GoStarter(outputFilePath, historyProcessListener, compilationExitCode);
  }

  /**
   * Returns null when no output file is overridden. An absolute path is used as is. A relative one
   * is resolved locally against the working directory, or on a remote target inside the runtime's
   * compilation volume.
   */
  @Nullable
  private static DownloadFromTargetParameter getOverriddenOutput(@NotNull GoRunConfigurationBase<?> runConfiguration,
                                                                 @NotNull GoExecutor executor) {
    String overriddenOutputFileParameter = runConfiguration.getOverriddenOutputFileParameter();
    if (StringUtil.isEmpty(overriddenOutputFileParameter)) {
      return null;
    }
    if (FileUtil.isAbsolute(overriddenOutputFileParameter)) {
      return DownloadFromTargetParameter.forFullPath(new File(overriddenOutputFileParameter));
    }
    if (isLocalExecutor(executor)) {
      String workingDirectory = getLocalCompilationWorkingDirectory(runConfiguration, executor);
      return DownloadFromTargetParameter.forFullPath(new File(workingDirectory, overriddenOutputFileParameter));
    }
    else {
      return DownloadFromTargetParameter.forLanguageRuntime(overriddenOutputFileParameter, executor.getTargetLanguageRuntime());
    }
  }

  /**
   * The executor's work directory wins, and the configuration's working directory is the fallback.
   */
  @NotNull
  private static String getLocalCompilationWorkingDirectory(@NotNull GoRunConfigurationBase<?> runConfiguration, @NotNull GoExecutor executor) {
    return ObjectUtils.notNull(executor.getWorkDirectory(), runConfiguration.getWorkingDirectory());
  }

  private static boolean isLocalExecutor(@NotNull GoExecutor executor) {
    return executor.getTargetEnvironmentFactory() instanceof LocalTargetEnvironmentFactory;
  }

  /**
   * With no output directory, the cached path for this build key is reused unless the file cannot
   * be opened for writing; otherwise a new temp file is created and cached. With an output
   * directory, the directory and file are created when absent.
   */
  @NotNull
  private static File createLocalOutputFile(@NotNull GoRunConfigurationBase<?> configuration,
                                            @NotNull String binaryName,
                                            @Nullable GoBuildResultKey buildResultKey)
    throws ExecutionException{
    File outputFile;
    String outputDirectoryPath = configuration.getOutputDirectory();
    if (StringUtil.isEmpty(outputDirectoryPath)) {
      String cachedOutputPath = GoBuildResultCache.getInstance().getCachedOutputPath(buildResultKey);
      if (cachedOutputPath != null) {
        LOG.debug("Found cached output file path: " + cachedOutputPath);
        File cachedOutputFile = new File(cachedOutputPath);
        // A locked cached file is left alone, and a fresh temp file is created and cached in its
        // place.
        if (!isFileLocked(cachedOutputFile)) {
          return cachedOutputFile;
        }
        else {
          LOG.debug("Cached output file is locked. Creating the new one.");
        }
      }
      try {
        // Empty prefix, the binary name as suffix, and deletion on JVM exit. The new path replaces
        // the cached entry for this build key.
        outputFile = FileUtil.createTempFile("", binaryName, true);
        GoBuildResultCache.getInstance().cacheOutputPath(buildResultKey, outputFile.getAbsolutePath());
      }
      catch (IOException e) {
        throw new ExecutionException(GoBundle.message("go.execution.cannot.create.temp.output.file.error"), e);
      }
    }
    else {
      File outputDirectory = new File(outputDirectoryPath);
      // Fails when the path exists but is not a directory, or when it is missing and mkdirs cannot
      // create it.
      if (!outputDirectory.isDirectory() && (outputDirectory.exists() || !outputDirectory.mkdirs())) {
        throw new ExecutionException(GoBundle.message("go.execution.cannot.create.output.file.in.error", outputDirectory.getAbsolutePath()));
      }
      outputFile = new File(outputDirectoryPath, binaryName);
      try {
        if (!outputFile.exists() && !outputFile.createNewFile()) {
          throw new ExecutionException(GoBundle.message("go.execution.cannot.create.output.file.error", outputFile.getAbsolutePath()));
        }
      }
      catch (IOException e) {
        throw new ExecutionException(GoBundle.message("go.execution.cannot.create.output.file.error", outputFile.getAbsolutePath()));
      }
    }
    // Only an empty file is passed to GoElfUtil.makeExecutableElfFile, and a false result aborts.
    // A non-empty existing file skips this step.
    if (outputFile.length() == 0 && !GoElfUtil.makeExecutableElfFile(outputFile)) {
      throw new ExecutionException(GoBundle.message("go.execution.cannot.make.temporary.file.executable.error", outputFile.getAbsolutePath()));
    }
    return outputFile;
  }

  /**
   * Opening a FileOutputStream on the file counts as the lock probe: an IOException means locked.
   * Opening it also truncates the file to zero length.
   */
  private static boolean isFileLocked(@NotNull File file) {
    try {
      new FileOutputStream(file).close();
      return false;
    }
    catch (IOException e) {
      return true;
    }
  }

  /**
   * Builds the binary file name from the configuration name, limited to 240 characters, or
   * "application" when there are no settings. For a non-Windows platform other than the local one,
   * "_<platform>" is appended: "server" building for linux on a darwin host becomes
   * "server_linux". The result is then sanitized.
   */
  @NotNull
  private static String getOutputBinaryName(@NotNull ExecutionEnvironment environment, @Nullable String targetPlatform) {
    RunnerAndConfigurationSettings settings = environment.getRunnerAndConfigurationSettings();
    String configurationName = settings != null ? GoUtil.limit(settings.getName(), 240) : "application";
    boolean isWindows = "windows".equals(targetPlatform);
    if (!isWindows && !Objects.equals(GoRunUtil.getLocalTargetPlatform(), targetPlatform)) {
      configurationName += "_" + targetPlatform;
    }
    return GoEnvironmentUtil.getBinaryFileNameForPath(FileUtil.sanitizeFileName(configurationName), isWindows);
  }

  /**
   * Carries the build results into a building state before that state starts its process, so the
   * process can use the compiled binary and the compiler's exit code and history.
   */
  protected class GoStarter {
    protected final int myCompilationExitCode;
    private final String myOutputFilePath;
    private final GoHistoryProcessListener myHistoryProcessListener;

    public GoStarter(@Nullable String outputFilePath,
                     @NotNull GoHistoryProcessListener historyListener,
                     int compilationExitCode) {
      myOutputFilePath = outputFilePath;
      myHistoryProcessListener = historyListener;
      myCompilationExitCode = compilationExitCode;
    }

    /**
     * The state must be patched before startProcess, because the process is created from the
     * output path and exit code set here.
     */
    @NotNull
    public Promise<RunContentDescriptor> execute(@NotNull GoRunningState<?> state, @NotNull ExecutionEnvironment env) throws ExecutionException {
      patchBuildingState(state);
      return executeProcess(state, env, state.startProcess());
    }

    protected void patchBuildingState(@NotNull GoRunningState<?> state) {
      if (state instanceof GoBuildingRunningState) {
        ((GoBuildingRunningState)state).setHistoryProcessHandler(myHistoryProcessListener);
        ((GoBuildingRunningState)state).setOutputFilePath(myOutputFilePath);
        ((GoBuildingRunningState)state).setCompilationExitCode(myCompilationExitCode);
      }
    }
  }

  /**
   * Starts a Delve debug session instead of a plain console run, but only when compilation
   * succeeded. After a failed build it shows the process like a normal run.
   */
  public class GoDebugStarter extends GoStarter {
    public GoDebugStarter(@Nullable String outputFilePath,
                          @NotNull GoHistoryProcessListener historyListener,
                          int compilationExitCode) {
      super(outputFilePath, historyListener, compilationExitCode);
    }

    @Override
    @NotNull
    public Promise<RunContentDescriptor> execute(@NotNull GoRunningState<?> state, @NotNull ExecutionEnvironment env)
      throws ExecutionException {
      patchBuildingState(state);

      GoDebuggerUsageCollector.triggerUsualRun(env.getProject());

      ProcessHandler process = state.startProcess();
      // With a nonzero compiler exit code there is no binary to debug, so the process is shown
      // without a debugger.
      if (myCompilationExitCode != 0) {
        return executeProcess(state, env, process);
      }

      Project project = env.getProject();
      showOldGoVersionWarningIfNeeded(project);

      AsyncPromise<RunContentDescriptor> result = new AsyncPromise<>();
      // Waits for the debug client address before attaching. The session is created on the EDT,
      // and result settles from there or from the error paths.
      state.getDebugClientAddress().thenAsync(value -> {
        InetSocketAddress address = value;

        // A null address fails the promise and no debug session is started.
        if (address == null) {
          result.setError(new ExecutionException(GoBundle.message("go.execution.could.not.bind.remote.debugging.port.error")));
          return result;
        }
        // With the run.targets experiment on, this sleep blocks the thread running the address
        // callback for two seconds. An interrupt ends the callback with a resolved empty promise.
        if (Experiments.getInstance().isFeatureEnabled("run.targets")) {
          try {
            // pause before attaching the debugger when run targets are enabled
            Thread.sleep(2000);
          }
          catch (InterruptedException e) {
            Thread.interrupted();
            return Promises.resolvedPromise();
          }
        }

        // The debug session must be started on the EDT. Its run content descriptor becomes the
        // result, and an ExecutionException from state.execute fails it instead.
        runOnEdt(() -> {
          try {
            ExecutionResult executionResult = state.execute(env.getExecutor(), GoBuildingRunner.this, process);
            XDebugProcessStarter starter = createDebugProcessStarter(executionResult, state.isRemoteDebug(), address);
            result.setResult(XDebuggerManager.getInstance(project).startSession(env, starter).getRunContentDescriptor());
          }
          catch (ExecutionException e) {
            result.setError(e);
          }
        }, ModalityState.NON_MODAL);
        return result;
      }).onError(t -> result.setError(new ExecutionException(GoBundle.message("go.execution.could.not.bind.remote.debugging.port.error"), t)));
      return result;
    }

    /**
     * Overridable. The default Delve starter uses the KILL disconnect option, so ending the
     * session ends the debugged program.
     */
    @NotNull
    protected XDebugProcessStarter createDebugProcessStarter(@Nullable ExecutionResult executionResult,
                                                             boolean remote,
                                                             @Nullable InetSocketAddress socket) {
      return GoRunUtil.createDelveXDebugStarter(socket, executionResult, DlvDisconnectOption.KILL, remote);
    }

    /**
     * Warns when the project's SDK is older than Go 1.7, unless the project has opted out or the
     * same SDK home has already been warned about during this session.
     */
    private void showOldGoVersionWarningIfNeeded(@NotNull Project project) {
      if (PropertiesComponent.getInstance(project).getBoolean(DO_NOT_SHOW_OLD_SDK_FOR_DEBUG_WARNING)) {
        return;
      }

      GoSdk sdk = GoSdkService.getInstance(project).getSdk(null);
      if (sdk.getMajorVersion().isAtLeast(GoSdkVersion.GO_1_7)) {
        return;
      }

      @SuppressWarnings("ConstantConditions")
      String alreadyShowSdk = project.getUserData(OLD_SDK_FOR_DEBUG_SHOWN_FOR_SDK);
      if (Objects.equals(sdk.getHomeUrl(), alreadyShowSdk)) {
        return;
      }

      // Recorded before notifying, so repeated debug runs with the same SDK do not stack warnings.
      // Switching to another old SDK shows it again.
      project.putUserData(OLD_SDK_FOR_DEBUG_SHOWN_FOR_SDK, sdk.getHomeUrl());

      GoNotifications.getGeneralGroup()
        .createNotification(GoBundle.message("go.execution.outdated.go.notification.title"), null,
                            GoBundle.message("go.execution.outdated.go.notification.text"), NotificationType.WARNING)
        .addAction(new NotificationAction(GoBundle.message("go.execution.change.goroot.action.name")) {
          @Override
          public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
            if (project.isDisposed()) return;
            notification.expire();
            ShowSettingsUtil.getInstance().editConfigurable(project, new GoSdkConfigurable(project, true));
          }
        })
        .addAction(new GoDoNotShowNotificationAction(project, DO_NOT_SHOW_OLD_SDK_FOR_DEBUG_WARNING))
        .notify(project);
    }
  }

  /**
   * Notification action that expires the notification and sets the given PropertiesComponent key
   * to true for the project. Callers skip their notification when that key is set.
   */
  public static class GoDoNotShowNotificationAction extends NotificationAction {
    @NotNull
    private final Project myProject;
    @NotNull
    private final String myKey;

    public GoDoNotShowNotificationAction(@NotNull Project project, @NotNull String key) {
      super(GoBundle.message("go.notification.do.not.show.action.text"));
      myProject = project;
      myKey = key;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
      if (myProject.isDisposed()) return;
      notification.expire();

      PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(myProject);
      propertiesComponent.setValue(myKey, true);
    }
  }

  /**
   * Output-file parameter whose path is known only after target resolution. toValue registers a
   * download root and remembers the download value, which the build listener later reads for the
   * local path.
   */
  private static final class DownloadFromTargetParameter implements GoCommandLineParameter {
    private final String myPathInVolume;
    private final String myVolumeRoot;
    /**
     * Null until toValue runs, and set at most once (see the assertion).
     */
    private TargetValue<String> myTargetValue;

    /**
     * Splits a file into its name and its parent directory, which becomes the download root.
     */
    @NotNull
    static DownloadFromTargetParameter forFullPath(@NotNull File path) {
      return new DownloadFromTargetParameter(path.getName(), path.getParent());
    }

    @NotNull
    static DownloadFromTargetParameter forLanguageRuntime(@NotNull String outputFileName,
                                                          @Nullable GoLanguageRuntimeConfiguration languageRuntime) {
      // With no language runtime or compilation volume root, the root stays null and the name is
      // passed to createDownloadRoot with no root.
      String volumeRoot = (languageRuntime == null ? null : languageRuntime.getCompilationVolumeRoot());
      return new DownloadFromTargetParameter(outputFileName, volumeRoot);
    }

    private DownloadFromTargetParameter(@NotNull String outputFileName, @Nullable String volumeRoot) {
      myPathInVolume = outputFileName;
      // nullize turns an empty root into null, so an empty value and a missing one behave the
      // same.
      myVolumeRoot = StringUtil.nullize(volumeRoot);
    }

    @NotNull
    @Override
    public String toPresentableString() {
      return myPathInVolume;
    }

    /**
     * Registers the volume root for download and returns the download's target value. The build
     * command line receives that value in place of a literal path.
     */
    @Override
    public TargetValue<String> toValue(@NotNull TargetEnvironmentRequest request) {
      // A second call would replace the value the termination listener reads, so each instance may
      // be resolved only once.
      assert myTargetValue == null;
      TargetEnvironmentRequest.DownloadableVolume buildVolume = request.createDownloadRoot(myVolumeRoot);
      myTargetValue = buildVolume.createDownload(myPathInVolume);
      return myTargetValue;
    }

    /**
     * Null until the parameter has been turned into a target value.
     */
    @Nullable
    TargetValue<String> getRequestedValue() {
      return myTargetValue;
    }
  }
}
