// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

import java.util.function.Function;

public class ExecutionManager {
  private static final ExecutionManager INSTANCE = new ExecutionManager();

  public static final com.intellij.util.messages.Topic<ExecutionListener> EXECUTION_TOPIC =
    new com.intellij.util.messages.Topic<>(ExecutionListener.class);

  public static ExecutionManager getInstance(Project project) {
    return INSTANCE;
  }

  private final java.util.List<com.intellij.execution.process.ProcessHandler> myProcesses = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Gets the environment's state and hands it to the starter, at once; the started descriptor's process is kept as running. */
  public RunContentDescriptor startRunProfile(ExecutionEnvironment environment, Function<RunProfileState, RunContentDescriptor> starter)
    throws ExecutionException {
    // the run's listeners hear of its start, on the project's bus, as the host tells them
    ExecutionListener listener = environment.getProject() == null ? null
      : environment.getProject().getMessageBus().syncPublisher(EXECUTION_TOPIC);
    String executorId = environment.getExecutor() == null ? "" : environment.getExecutor().getId();
    if (listener != null) listener.processStarting(executorId, environment);
    RunContentDescriptor descriptor = starter.apply(environment.getState());
    if (descriptor != null && descriptor.getProcessHandler() != null) {
      myProcesses.add(descriptor.getProcessHandler());
      if (listener != null) {
        com.intellij.execution.process.ProcessHandler handler = descriptor.getProcessHandler();
        listener.processStarted(executorId, environment, handler);
        handler.addProcessListener(new com.intellij.execution.process.ProcessListener() {
          @Override
          public void processWillTerminate(com.intellij.execution.process.ProcessEvent event, boolean willBeDestroyed) {
            listener.processTerminating(executorId, environment, handler);
          }

          @Override
          public void processTerminated(com.intellij.execution.process.ProcessEvent event) {
            listener.processTerminated(executorId, environment, handler, event.getExitCode());
          }
        });
      }
    }
    else if (listener != null) {
      listener.processNotStarted(executorId, environment);
    }
    return descriptor;
  }

  /** The processes that have not ended, of the runs started through this manager and of the run contents shown. */
  public com.intellij.execution.process.ProcessHandler[] getRunningProcesses() {
    myProcesses.removeIf(com.intellij.execution.process.ProcessHandler::isProcessTerminated);
    java.util.Set<com.intellij.execution.process.ProcessHandler> result = new java.util.LinkedHashSet<>(myProcesses);
    for (RunContentDescriptor descriptor : host.Registry.<RunContentDescriptor>extensions("runContent")) {
      com.intellij.execution.process.ProcessHandler handler = descriptor.getProcessHandler();
      if (handler != null && !handler.isProcessTerminated()) result.add(handler);
    }
    return result.toArray(new com.intellij.execution.process.ProcessHandler[0]);
  }

  public com.intellij.execution.ui.RunContentManager getContentManager() {
    return new com.intellij.execution.ui.RunContentManager();
  }

  /** Runs the task for the environment; the stand-in builds nothing first. */
  public void compileAndRun(Runnable startRunnable, ExecutionEnvironment environment, RunProfileState state, Runnable onCancelRunnable) {
    startRunnable.run();
  }

  /** Runs the environment's state at once and starts its process, which is kept as running; an error is logged. */
  public void restartRunProfile(ExecutionEnvironment environment) {
    try {
      RunProfileState state = environment.getState();
      com.intellij.execution.ExecutionResult result = state == null ? null : state.execute(environment.getExecutor(), environment.getRunner());
      com.intellij.execution.process.ProcessHandler handler = result == null ? null : result.getProcessHandler();
      if (handler != null) {
        myProcesses.add(handler);
        handler.startNotify();
      }
    }
    catch (ExecutionException e) {
      com.intellij.openapi.diagnostic.Logger.getInstance(ExecutionManager.class).warn(e);
    }
  }

  /** Starts the configuration again; the stand-in has no run window to restart it in. */
  public void restartRunProfile(Project project, Executor executor, ExecutionTarget target, RunnerAndConfigurationSettings configuration,
                                com.intellij.execution.process.ProcessHandler processHandler) {
  }
}
