// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.util.Computable;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;

/** Runs calls on a server's agent; an error that the agent reports during a call fails that call. */
public class AgentTaskExecutor implements CloudAgentErrorHandler {
  private String error;

  @Override
  public synchronized void onError(String message) {
    error = message;
  }

  public synchronized <T> T execute(Computable<T> task) throws ServerRuntimeException {
    error = null;
    T result = task.compute();
    if (error != null) throw new ServerRuntimeException(error);
    return result;
  }

  /** Runs the task and hands its result, or the error that the agent reported, to the callback. */
  public <T> void execute(Computable<T> task, CallbackWrapper<T> callback) {
    T result;
    try {
      result = execute(task);
    }
    catch (ServerRuntimeException e) {
      callback.onError(e.getMessage());
      return;
    }
    callback.onSuccess(result);
  }
}
