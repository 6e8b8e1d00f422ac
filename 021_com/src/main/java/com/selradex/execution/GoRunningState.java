/*
 * Turns a Go run configuration into a running process and its console for the IDE's run and debug
 * actions. startProcess builds a GoExecutor from the configuration (work directory, environment,
 * optional run target, extension patchers), prepares the target environment, starts the process
 * and wraps it in a killable handler. That handler carries exit-code reporting, extension hooks, a
 * runtime-errors listener and any listeners queued through addProcessListener. execute then
 * creates a console, adds Go and platform output filters and attaches it to that handler. For
 * debugging, createDelveExecutor builds a headless Delve command whose listen port is bound
 * through the target request, and the bound port is kept so getDebugClientAddress can map the
 * server address to the locally reachable port.
 */
package com.selradex.execution;

import com.selradex.execution.extension.GoRunConfigurationExtensionsManager;
import com.selradex.i18n.GoBundle;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoLocalEnvironmentFactory;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.impl.ConsoleViewUtil;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.KillableProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfile;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetEnvironmentsManager;
import com.intellij.execution.target.TargetedCommandLine;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.local.LocalTargetEnvironmentFactory;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.util.ProgramParametersConfigurator;
import com.intellij.openapi.application.Experiments;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopes;
import com.intellij.terminal.TerminalExecutionConsole;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.BaseDataReader;
import com.intellij.util.io.BaseOutputReader;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Base run state for Go configurations, also acting as a user-data holder by delegating to its own
 * UserDataHolderBase so callers can attach keyed data to one launch.
 */
public abstract class GoRunningState<T extends GoRunConfigurationBase<?>> implements RunProfileState, UserDataHolder {
  private static final Logger LOG = Logger.getInstance(GoRunningState.class);

  @Nullable protected final Module myModule;
  @NotNull protected final ExecutionEnvironment myEnvironment;
  /**
   * Listeners queued here are copied onto each handler startProcess creates, so one added after
   * startProcess is not attached to that already-started handler; the copy-on-write list lets adds
   * and the forEach run on different threads without locking.
   */
  @NotNull private final List<ProcessListener> myProcessListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * Null until DebugListenParameter.toValue runs against a request, and overwritten each time it
   * does.
   */
  @Nullable private TargetValue<Integer> myDebugPortValue;
  @NotNull protected final T myConfiguration;
  private final UserDataHolderBase myUserData = new UserDataHolderBase();

  @NotNull
  public T getConfiguration() {
    return myConfiguration;
  }

  public GoRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module, @NotNull T configuration) {
    myEnvironment = env;
    myModule = module;
    myConfiguration = configuration;
  }

  /**
   * Debug mode covers both the plain debug executor and the record-and-debug one; any other
   * executor id counts as a normal run.
   */
  public boolean isDebug() {
    return "Debug".equals(myEnvironment.getExecutor().getId()) || "DlvRecordAndDebug".equals(myEnvironment.getExecutor().getId());
  }


  @Override
  @NotNull
  public ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    // The process is started before any console exists; the console is created and attached
    // afterwards in the three-argument overload.
    return execute(executor, runner, startProcess());
  }

  @NotNull
  public ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner<?> runner, @NotNull ProcessHandler processHandler)
    throws ExecutionException {
    ConsoleView console = createConsole(executor, processHandler);
    // When createConsole yields null, no filters are added and the result carries a null console
    // alongside the running handler.
    if (console != null) {
      Project project = myConfiguration.getProject();
      // The Go filter, given the module and working directory, is added before the filters the
      // platform computes for the execution scope.
      console.addMessageFilter(new GoConsoleFilter(project, myModule, myConfiguration.getWorkingDirectoryUrl()));
      GlobalSearchScope scope = GlobalSearchScopes.executionScope(project, myEnvironment.getRunProfile());
      for (Filter filter : ConsoleViewUtil.computeConsoleFilters(project, console, scope)) {
        console.addMessageFilter(filter);
      }
      // Attaching last means every filter is in place before handler output reaches the console.
      console.attachToProcess(processHandler);
    }
    return new DefaultExecutionResult(console, processHandler);
  }

  public boolean isRemoteDebug() {
    try {
      // Remote debugging here means only that a run target is configured; a lookup failure such as
      // a missing named target is reported as false rather than thrown.
      return getTargetEnvironmentFactory() != null;
    }
    catch (ExecutionException e) {
      return false;
    }
  }

  @Deprecated
  @Nullable
  public InetSocketAddress getDebugAddress() {
    return getDebugServerAddress();
  }

  @Nullable
  public InetSocketAddress getDebugServerAddress() {
    // No debug server by default, so getDebugClientAddress resolves to null and
    // createDelveExecutor throws unless an override returns an address.
    return null;
  }

  @NotNull
  public Promise<InetSocketAddress> getDebugClientAddress() {
    InetSocketAddress debugServerAddress = getDebugServerAddress();
    if (debugServerAddress == null) return Promises.resolvedPromise(null);

    return myDebugPortValue == null
           ? Promises.resolvedPromise(debugServerAddress)
           : myDebugPortValue.getLocalValue().then(port -> port == null ? null : new InetSocketAddress(debugServerAddress.getAddress(), port));
  }

  public void addProcessListener(@NotNull ProcessListener listener) {
    myProcessListeners.add(listener);
  }

  protected ConsoleView createConsole(@NotNull Executor executor, @NotNull ProcessHandler processHandler) throws ExecutionException {
    Project project = myEnvironment.getProject();
    // A terminal console is used when the handler qualifies for it, with Enter sending its default
    // key code; otherwise a plain console view is scoped the same way as the filters in execute.
    if (TerminalExecutionConsole.isAcceptable(processHandler)) {
      return new TerminalExecutionConsole(project, processHandler).withEnterKeyDefaultCodeEnabled(true);
    }
    GlobalSearchScope searchScope = GlobalSearchScopes.executionScope(project, myEnvironment.getRunProfile());
    return new ConsoleViewImpl(project, searchScope, false, false);
  }

  @NotNull
  public ProcessHandler startProcess() throws ExecutionException {
    // Macros in the configured parameters are expanded before they reach the executor.
    GoExecutor executor = createRunExecutor().withParameterString(getRunParameters());
    TargetEnvironmentFactory targetEnvironmentFactory = executor.getTargetEnvironmentFactory();
    TargetedCommandLineBuilder targetedCommandLineBuilder = executor.createTargetedCommandLine();
    TargetEnvironmentRequest request = targetedCommandLineBuilder.getRequest();
    TargetedCommandLine targetedCommandLine = targetedCommandLineBuilder.build();
    // The request is taken from the builder and the command line built first, then the environment
    // is prepared from that request and the process created in it; both steps get empty progress
    // indicators, so no progress is shown.
    TargetEnvironment remoteEnvironment = targetEnvironmentFactory.prepareRemoteEnvironment(request,
                                                                                            TargetEnvironmentAwareRunProfileState.TargetProgressIndicator.EMPTY);
    Process process = remoteEnvironment.createProcess(targetedCommandLine, new EmptyProgressIndicator());

    String commandPresentation = targetedCommandLine.getCommandPresentation(remoteEnvironment);
    Map<String, String> environmentVariables = targetedCommandLine.getEnvironmentVariables();
    // Colored, line-split handler for most environments; the plain handler is chosen only for a
    // local pty environment outside console mode. Both print the Go environment variables in
    // startNotify before calling super, so when enabled they appear ahead of the process output.
    ProcessHandler processHandler = useColoredHandler(remoteEnvironment)
                                    ? new KillableColoredProcessHandler(process, commandPresentation + " #gosetup",
                                                                        targetedCommandLine.getCharset()) {
                                      @Override
                                      public void startNotify() {
                                        if (executor.isShowGoEnvVariables()) {
                                          GoRunUtil.printGoEnvVariables(environmentVariables, this);
                                        }
                                        super.startNotify();
                                      }

                                      @NotNull
                                      @Override
                                      protected BaseOutputReader.Options readerOptions() {
                                        return BaseOutputReader.Options.forMostlySilentProcess();
                                      }
                                    }
                                    : new KillableProcessHandler(process, commandPresentation, targetedCommandLine.getCharset()) {
                                      @Override
                                      public void startNotify() {
                                        if (executor.isShowGoEnvVariables()) {
                                          GoRunUtil.printGoEnvVariables(environmentVariables, this);
                                        }
                                        super.startNotify();
                                      }

                                      @NotNull
                                      @Override
                                      protected BaseOutputReader.Options readerOptions() {
                                        // The options reuse the mostly-silent preset's sleeping
                                        // policy, so the only difference from the colored branch
                                        // is that output is not split into lines.
                                        BaseOutputReader.Options options = BaseOutputReader.Options.forMostlySilentProcess();
                                        // same sleeping policy, but output is not split into lines
                                        return new BaseOutputReader.Options() {
                                          @Override
                                          public BaseDataReader.SleepingPolicy policy() {
                                            return options.policy();
                                          }

                                          @Override
                                          public boolean splitToLines() {
                                            return false;
                                          }
                                        };
                                      }
                                    };
    ((KillableProcessHandler)processHandler).setShouldKillProcessSoftlyWithWinP(true);

    // ProcessTerminatedListener fills in the $EXIT_CODE$ placeholder when the process ends, giving
    // a message naming the process and its exit code wrapped in newlines.
    ProcessTerminatedListener.attach(
        processHandler, myConfiguration.getProject(),
        "\n" + GoBundle.message("go.execution.process.finished.with.exit.code", getProcessName(), "$EXIT_CODE$") + "\n"
    );
    GoRunConfigurationExtensionsManager.getInstance().attachExtensionsToProcess(myConfiguration, processHandler, myEnvironment.getRunnerSettings());
    // Attachment order is termination message, extension hooks, runtime-errors listener, then
    // queued listeners, all before the handler is returned.
    processHandler.addProcessListener(getRuntimeErrorsListener());

    myProcessListeners.forEach(it -> processHandler.addProcessListener(it));
    return processHandler;
  }

  @NotNull
  protected String getRunParameters() {
    return ProgramParametersConfigurator.expandMacros(myConfiguration.getParams());
  }

  @NotNull
  @Nls
  protected String getProcessName() {
    return isDebug() ? GoBundle.message("go.execution.debugger.process.name")
                     : GoBundle.message("go.execution.application.process.name");
  }

  protected GoExecutor createRunExecutor() throws ExecutionException {
    // The common executor with extension patchers applied for the RUN command-line type.
    return patchCommandLine(createCommonExecutor(), CommandLineType.RUN);
  }

  /**
   * Passed to extension patchers so they can tell a build command line from a run one.
   */
  public enum CommandLineType {
    BUILD, RUN
  }

  @NotNull
  protected GoExecutor patchCommandLine(@NotNull GoExecutor executor, @NotNull CommandLineType commandLineType) {
    // Plain and targeted command lines get the same extension patching, so extensions see the
    // configuration, runner settings, runner id, this state and the command-line type whichever
    // form the executor builds.
    return executor.withCommandLinePatcher(
      commandLine -> GoRunConfigurationExtensionsManager.getInstance()
        .patchCommandLine(myConfiguration, myEnvironment.getRunnerSettings(), commandLine, myEnvironment.getRunner().getRunnerId(), this, commandLineType)
    ).withTargetedCommandLinePatcher(
      commandLine -> GoRunConfigurationExtensionsManager.getInstance()
        .patchCommandLine(myConfiguration, myEnvironment.getRunnerSettings(), commandLine, myEnvironment.getRunner().getRunnerId(), this, commandLineType)
    );
  }

  @NotNull
  protected GoExecutor createCommonExecutor() throws ExecutionException {
    // The target factory passed here is null when no run target applies; a missing named target
    // throws before any other setting is applied.
    return GoExecutor.in(myConfiguration.getProject(), myModule)
      .withTargetEnvironmentFactory(getTargetEnvironmentFactory())
      .withWorkDirectory(myConfiguration.getWorkingDirectory())
      .withUserDefinedEnvironment(myConfiguration.getCustomEnvironment())
      .withPassParentEnvironment(myConfiguration.isPassParentEnvironment());
  }

  @NotNull
  protected GoExecutor createDelveExecutor() throws ExecutionException {
    InetSocketAddress address = getDebugServerAddress();
    // Delve needs a known server address; a state without one fails here, naming its own class in
    // the message.
    if (address == null) {
      throw new ExecutionException(GoBundle.message("go.execution.unknown.target.delve.socket.error", getClass().getSimpleName()));
    }

    GoExecutor executor = patchCommandLine(createCommonExecutor(), CommandLineType.RUN);
    TargetEnvironmentFactory targetEnvironmentFactory = executor.getTargetEnvironmentFactory();
    File dlvFile = GoRunUtil.dlv(targetEnvironmentFactory);
    // The Delve binary is resolved for the target factory; if it exists but lacks the execute bit
    // it is made executable for all users, and the result of that call is ignored.
    if (dlvFile.exists() && !dlvFile.canExecute()) {
      //noinspection ResultOfMethodCallIgnored
      dlvFile.setExecutable(true, false);
    }
    @NonNls String message = "Start Delve debug process";
    // Only a local run whose Delve binary differs from the bundled one logs the custom path.
    if (targetEnvironmentFactory instanceof LocalTargetEnvironmentFactory && !FileUtil.filesEqual(dlvFile, GoRunUtil.getBundledDlv(null))) {
      message += ", custom Delve path: " + dlvFile.getAbsolutePath();
    }
    LOG.info(message);
    // Delve replaces the Go tool as the executable, Go environment variables are not printed, and
    // the listen address comes from DebugListenParameter so its port is bound through the target
    // request.
    executor.showGoEnvVariables(false).withExePath(GoCommandLineParameter.path(dlvFile.getAbsolutePath())).withParameters(new DebugListenParameter(address));
    // Headless API v2 mode, skipping Delve's Go version check and its same-user restriction on
    // connections.
    executor.withParameters("--headless=true", "--api-version=2", "--check-go-version=false", "--only-same-user=false");
    // The record-and-debug executor forces the rr backend; otherwise the native backend is chosen
    // only when the dlv.native.backend system property is true, and Delve's default applies when
    // neither holds.
    if ("DlvRecordAndDebug".equals(myEnvironment.getExecutor().getId())) {
      executor.withParameters("--backend=rr");
    }
    else if (SystemProperties.getBooleanProperty("dlv.native.backend", false)) {
      executor.withParameters("--backend=native");
    }
    return executor;
  }

  @NotNull
  protected ProcessListener getRuntimeErrorsListener() {
    return new GoRuntimeErrorsListener(myConfiguration.getProject(), true);
  }

  @Override
  @Nullable
  public <V> V getUserData(@NotNull Key<V> key) {
    return myUserData.getUserData(key);
  }

  @Override
  public <V> void putUserData(@NotNull Key<V> key, @Nullable V value) {
    myUserData.putUserData(key, value);
  }

  @Nullable
  public TargetEnvironmentFactory getTargetEnvironmentFactory() throws ExecutionException {
    // Run targets apply only while the run.targets experiment is on and the configuration names a
    // default target, otherwise null is returned; the cast requires the configuration to implement
    // TargetEnvironmentAwareRunProfile, and a name with no matching target is an error rather than
    // a fallback to local.
    if (Experiments.getInstance().isFeatureEnabled("run.targets")) {
      String defaultTargetName = ((TargetEnvironmentAwareRunProfile)myConfiguration).getDefaultTargetName();
      if (defaultTargetName != null) {
        TargetEnvironmentConfiguration targetEnvironmentConfiguration = getTargetManager().getTargets().findByName(defaultTargetName);
        if (targetEnvironmentConfiguration == null) {
          throw new ExecutionException(GoBundle.message("go.execution.cannot.find.target.error", defaultTargetName));
        }
        return targetEnvironmentConfiguration.createEnvironmentFactory(myEnvironment.getProject());
      }
    }
    return null;
  }

  @NotNull
  private TargetEnvironmentsManager getTargetManager() {
    return TargetEnvironmentsManager.getInstance(myEnvironment.getProject());
  }

  private static boolean useColoredHandler(@NotNull TargetEnvironment environment) {
    // False only for a local pty environment outside console mode; the same environment without
    // pty, or with pty in console mode, and any other environment get the colored handler.
    return !(environment instanceof GoLocalEnvironmentFactory.GoLocalRemoteEnvironment) ||
           !((GoLocalEnvironmentFactory.GoLocalRemoteEnvironment)environment).isWithPty() ||
           ((GoLocalEnvironmentFactory.GoLocalRemoteEnvironment)environment).isConsoleMode();
  }

  // Binds the debug port on the target and renders Delve's --listen argument for it
  private class DebugListenParameter implements GoCommandLineParameter {
    /**
     * Wildcard host so Delve on the target accepts connections on any interface.
     */
    private static final String ANY_IP = "0.0.0.0";
    private final InetSocketAddress myAddress;

    DebugListenParameter(InetSocketAddress address) {
      myAddress = address;
    }

    @Override
    public TargetValue<String> toValue(@NotNull TargetEnvironmentRequest request) {
      // Binding also records the port in the outer myDebugPortValue, which getDebugClientAddress
      // reads, so this must run before that call for the mapped port to be used.
      TargetValue<Integer> portValue = request.bindTargetPort(myAddress.getPort());
      myDebugPortValue = portValue;
      return new TargetValue<String>() {
        @Override
        public Promise<String> getLocalValue() {
          return portValue.getLocalValue()
            .then(port -> listen("localhost", port));
        }

        @Override
        public Promise<String> getTargetValue() {
          return portValue.getTargetValue()
            .then(port -> listen(ANY_IP, port));
        }
      };
    }

    @Override
    @NotNull
    public String toPresentableString() {
      // The presentation skips binding and shows the configured port, so it can differ from the
      // local port actually reached.
      return listen(ANY_IP, myAddress.getPort());
    }

    private String listen(String host, Integer port) {
      return "--listen=" + host + ":" + port;
    }
  }
}
