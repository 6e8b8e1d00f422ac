/*
 * Starts a debug session for a Go process reached through an attach action, with subclasses
 * supplying the pieces that differ. start() saves all open documents, builds a debug execution
 * environment around a fresh template Go application configuration, and picks a loopback socket
 * address. A subclass then builds the running state that uses that address, and the state runs
 * with the building runner. The same address and the execution result go to the subclass's debug
 * process starter, and the resulting session is shown in a tab and passed to an optional
 * customization hook. The three abstract methods are called in this order, each once per start()
 * call.
 */
package com.selradex.dlv.attach;

import com.selradex.execution.GoBuildingRunner;
import com.selradex.execution.GoConfigurationFactoryBase;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunningState;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.execution.application.GoApplicationRunConfigurationType;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.net.NetKt;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

import java.net.InetSocketAddress;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Base class for starting debug session from an attach facility
 */
public abstract class DlvDebugSessionStarter {
  private final Project myProject;

  protected DlvDebugSessionStarter(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Saving documents first means the run sees the editor's current file contents. Throws
   * ExecutionException if the running state fails to execute.
   */
  public void start() throws ExecutionException {
    FileDocumentManager.getInstance().saveAllDocuments();

    GoConfigurationFactoryBase factory = GoApplicationRunConfigurationType.getInstance().getFactory();
    // A template configuration is used rather than a stored one, so no user-defined run settings
    // take part; the cast assumes this factory always yields a GoApplicationConfiguration.
    GoApplicationConfiguration configuration = (GoApplicationConfiguration)factory.createTemplateConfiguration(myProject);
    // Clearing the default target name leaves the configuration with no preset target for this
    // session.
    configuration.setDefaultTargetName(null);
    Executor executor = DefaultDebugExecutor.getDebugExecutorInstance();
    ExecutionEnvironment env = ExecutionEnvironmentBuilder.create(myProject, executor, configuration).build();

    // requireNonNull turns a missing GoBuildingRunner extension into a NullPointerException here,
    // instead of a failure inside execute.
    GoBuildingRunner buildingRunner = Objects.requireNonNull(ProgramRunner.PROGRAM_RUNNER_EP.findExtension(GoBuildingRunner.class));
    // One loopback address is shared by the running state and the debug process starter, so both
    // sides agree on where the debugger connects.
    InetSocketAddress address = NetKt.loopbackSocketAddress();
    ExecutionResult executionResult = createState(address, env, configuration).execute(env.getExecutor(), buildingRunner);

    XDebugProcessStarter debugProcessStarter = createDebugProcessStarter(address, executionResult);
    // The session reuses the environment's content, if any, and is titled by the subclass's
    // getSessionName().
    XDebugSession session =
      XDebuggerManager.getInstance(env.getProject()).startSessionAndShowTab(getSessionName(), env.getContentToReuse(), debugProcessStarter);

    customizeDebugSession(session);
  }

  @NotNull
  protected abstract GoRunningState<GoRunConfigurationBase<?>> createState(@NotNull InetSocketAddress address,
                                                                           @NotNull ExecutionEnvironment env,
                                                                           @NotNull GoApplicationConfiguration configuration);

  @NotNull
  @Nls
  protected abstract String getSessionName();

  @NotNull
  protected abstract XDebugProcessStarter createDebugProcessStarter(@NotNull InetSocketAddress address,
                                                                    @NotNull ExecutionResult executionResult);

  /**
   * No-op by default; subclasses may override it to adjust the session after its tab is shown.
   */
  protected void customizeDebugSession(@NotNull XDebugSession session) {}
}
