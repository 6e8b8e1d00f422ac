/*
 * Runs an App Engine dev server through a GoExecutor built from serve arguments and, in debug
 * mode, watches its output for an instance PID so a Delve process can be attached to it. execute
 * starts the process through the superclass, then registers a listener that scans each output
 * chunk. The first PID match calls attachDebugger, which launches an attach-to-process run on a
 * loopback address, copies its output into the existing debug session console, stops it when the
 * session stops, and connects the session's DlvDebugProcess to that address.
 */
package com.selradex.appengine.execution;

import com.selradex.GoNotifications;
import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.attach.GoAttachToProcessState;
import com.selradex.execution.GoRunUtil;
import com.selradex.execution.GoRunningState;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoModuleSettings;
import com.selradex.util.GoExecutor;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.execution.util.ProgramParametersConfigurator;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.net.NetKt;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoAppEngineRunningState extends GoRunningState<GoAppEngineRunConfiguration> {
  /**
   * Captures the decimal PID after the literal prefix: for output containing "] Instance PID:
   * 4321", group 1 is "4321". Because find() is used, the prefix may appear anywhere in a chunk.
   */
  private static final Pattern PID_PATTERN = Pattern.compile("] Instance PID: (\\d+)");

  public GoAppEngineRunningState(@NotNull ExecutionEnvironment env, @NotNull Module module, @NotNull GoAppEngineRunConfiguration configuration) {
    super(env, module, configuration);
  }

  @Override
  public boolean isRemoteDebug() {
    return true;
  }

  @NotNull
  @Nls
  @Override
  protected String getProcessName() {
    return GoBundle.message("go.execution.application.process.name");
  }

  @NotNull
  @Override
  public ExecutionResult execute(@NotNull Executor executor, @NotNull ProgramRunner runner, @NotNull ProcessHandler processHandler)
    throws ExecutionException {
    ExecutionResult executionResult = super.execute(executor, runner, processHandler);
    // Listening starts only after the superclass returns a result, because the listener needs that
    // result's process handler and console.
    if (isDebug()) {
      startPidListening(executionResult, runner);
    }
    return executionResult;
  }

  @Override
  protected GoExecutor createRunExecutor() throws ExecutionException {
    GoExecutor executor = super.createRunExecutor();
    if (myConfiguration.isRunWithSudo()) {
      executor.withSudo();
    }
    // Arguments are appended in order: optional sudo, then serve, the user's tool parameters with
    // macros expanded, then the optional tags, host, port, admin port and debug flags, and finally
    // the target.
    executor.withParameters("serve");
    executor.withParameterString(ProgramParametersConfigurator.expandMacros(myConfiguration.getGoToolParams()));

    // Build tags from the module's build-target settings are joined by spaces into one -tags
    // value. An empty join adds no flag, and a null module skips this step.
    if (myModule != null && myConfiguration.isUseCustomBuildTags()) {
      String buildTags = StringUtil.join(GoModuleSettings.getInstance(myModule).getBuildTargetSettings().customFlags, " ");
      if (!buildTags.isEmpty()) {
        executor.withParameters("-tags", buildTags);
      }
    }

    String host = myConfiguration.getHost();
    String port = myConfiguration.getPort();
    String adminPort = myConfiguration.getAdminPort();
    // A null or empty host, port or admin port adds no flag.
    if (StringUtil.isNotEmpty(host)) executor.withParameters("-host", host);
    if (StringUtil.isNotEmpty(port)) executor.withParameters("-port", port);
    if (StringUtil.isNotEmpty(adminPort)) executor.withParameters("-admin_port", adminPort);

    if (isDebug()) {
      executor.withParameters("--debug");
    }
    List<String> configFiles = myConfiguration.getConfigFiles();
    // With no config files, "." is the target; otherwise each listed file is passed as its own
    // argument.
    if (configFiles.isEmpty()) {
      executor.withParameters(".");
    }
    else {
      executor.withParameters(ArrayUtil.toStringArray(configFiles));
    }
    return executor;
  }

  private void startPidListening(@NotNull final ExecutionResult executionResult, @NotNull final ProgramRunner<?> runner) {
    executionResult.getProcessHandler().addProcessListener(new ProcessAdapter() {
      // Makes sure at most one attach happens per listener, even if the PID line repeats or output
      // arrives on several threads.
      private final AtomicBoolean myAttached = new AtomicBoolean(false);

      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Exits early once attached, so later output skips the regex.
        if (myAttached.get()) return;
        Matcher matcher = PID_PATTERN.matcher(event.getText());
        if (matcher.find()) {
          // Only the first caller that sees a match gets past compareAndSet. The flag is set
          // before parsing, so a PID that fails to parse still ends listening.
          if (!myAttached.compareAndSet(false, true)) return;
          // A value too large for an int falls back to -1, and -1 means no attach.
          int pid = StringUtil.parseInt(matcher.group(1), -1);
          if (pid != -1) {
            attachDebugger(pid, runner, executionResult.getExecutionConsole());
          }
        }
      }
    });
  }

  private void attachDebugger(int pid, @NotNull ProgramRunner<?> runner, @NotNull ExecutionConsole executionConsole) {
    Project project = myEnvironment.getProject();
    // Output can arrive after the project closes; in that case nothing is attached.
    if (project.isDisposed()) return;
    try {
      XDebugSession session = XDebuggerManager.getInstance(project).getDebugSession(executionConsole);
      final XDebugProcess debugProcess = session != null ? session.getDebugProcess() : null;
      // Returns quietly unless this console already has a debug session backed by a Delve process.
      if (!(debugProcess instanceof DlvDebugProcess)) return;
      // The same loopback address is used by the Delve process started below and by the connect
      // call at the end.
      final InetSocketAddress address = NetKt.loopbackSocketAddress();
      final ProcessHandler delveProcess = runDebugger(pid, address, runner, myEnvironment);
      delveProcess.addProcessListener(new ProcessAdapter() {
        @Override
        public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
          session.getConsoleView().print(event.getText(), ConsoleViewContentType.getConsoleViewType(outputType));
        }
      });
      // Stopping the session kills the Delve process, so it does not outlive the debugger.
      session.addSessionListener(new XDebugSessionListener() {
        @Override
        public void sessionStopped() {
          delveProcess.destroyProcess();
        }
      });
      // Both listeners are in place before startNotify, and connect runs only after Delve has been
      // started.
      delveProcess.startNotify();
      //noinspection CastToConcreteClass
      ((DlvDebugProcess)debugProcess).connect(address);
    }
    catch (ExecutionException e) {
      // The error is shown later on the application thread, after checking again that the project
      // is still open.
      ApplicationManager.getApplication().invokeLater(() -> {
        if (!project.isDisposed()) {
          GoRunUtil.showNotification(GoBundle.message("go.execution.cannot.attach.debugger.error"), e.getMessage(), NotificationType.ERROR,
                                     GoNotifications.getDebugGroup(), project);
        }
      });
    }
  }

  @NotNull
  private ProcessHandler runDebugger(int pid,
                                     @NotNull InetSocketAddress address,
                                     @NotNull ProgramRunner<?> runner,
                                     @NotNull ExecutionEnvironment env)
    throws ExecutionException {
    // Runs an attach-to-process state for the PID with this run's executor and runner, and returns
    // its handler. Failures propagate as ExecutionException to attachDebugger.
    ExecutionResult dlvExecutionResult = new GoAttachToProcessState(pid, address, env, getConfiguration()).execute(env.getExecutor(), runner);
    return dlvExecutionResult.getProcessHandler();
  }
}
