/*
 * Attaches a Java EE server run configuration to an already running remote server instead of
 * launching one. execute has ExecutionHelper create a server instance, wraps it with this state in
 * a J2EEProcessHandlerWrapper, and turns the wrapper into the execution result. startJ2EEProcess
 * connects through that wrapper and returns a remote process handler. The RemoteConnection built
 * at construction is returned by getRemoteConnection.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RemoteConnection;
import com.intellij.execution.configurations.RemoteState;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.wm.WindowManager;

import org.jetbrains.annotations.NotNull;

public class J2EERemoteState implements RemoteState, J2EERunnableState {
  private final RemoteConnection myConnection;
  private final CommonStrategy myConfiguration;
  private final ExecutionHelper myExecutionHelper;

  public J2EERemoteState(CommonStrategy configuration) {
    myConfiguration = configuration;
    // The connection is built once, from the HOST setting as it is at construction time, with an
    // empty address string; later edits to the settings bean do not change it.
    myConnection = new RemoteConnection(true, myConfiguration.getSettingsBean().HOST, "", false);
    myExecutionHelper = new ExecutionHelper(configuration);
  }

  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner<?> runner) throws ExecutionException {
    final J2EEServerInstance instance = myExecutionHelper.createServerInstance();
    J2EEProcessHandlerWrapper processHandlerWrapper = new J2EEProcessHandlerWrapper(instance, executor, myConfiguration, this, true);
    return myExecutionHelper.createExecutionResult(processHandlerWrapper, executor);
  }

  public J2EEProcess startJ2EEProcess(final J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException {
    try {
      // The handler is created before connecting; if the connection fails it is never returned.
      final J2EERemoteProcessHandler result = new J2EERemoteProcessHandler(processHandlerWrapper.createHelper());
      final boolean ok = processHandlerWrapper.connectToProcess();
      if (!ok) {
        // Formats the target as host:port, e.g. host "localhost" and port 8080 give
        // "localhost:8080".
        String address = myConfiguration.getRemoteHost() + ":" + myConfiguration.getRemotePort();
        throw new ExecutionException(J2EEBundle.message("message.text.unable.to.connect", address));
      }
      // Only reached after a successful connect.
      WindowManager.getInstance()
        .getStatusBar(myConfiguration.getProject())
        .setInfo(J2EEBundle.message("message.text.connected.to.the.server"));
      return result;
    }
    catch (ExecutionException e) {
      throw e;
    }
    catch (Exception e) {
      // Any other exception becomes an ExecutionException whose message names the integration, the
      // exception class and its message.
      throw new ExecutionException(
        J2EEBundle.message("exception.text.error.connecting.exception.occured.with.message", myConfiguration.getIntegration().getPresentableName(), e.getClass().getName(), e.getMessage())
      );
    }
  }

  public RemoteConnection getRemoteConnection() {
    return myConnection;
  }

}
