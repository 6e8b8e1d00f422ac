package com.intellij.docker.agent;

import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;

import java.io.IOException;

/**
 * One call to the Docker daemon: perform runs it and hands any failure to the error handler as a
 * message, returning null then.
 */
public abstract class ApiTaskBase<T> {
  private final CloudAgentErrorHandler myErrorHandler;

  protected ApiTaskBase(CloudAgentErrorHandler errorHandler) {
    myErrorHandler = errorHandler;
  }

  protected abstract T doPerform() throws IOException, ApiTaskException, InterruptedException;

  public T perform() {
    try {
      return doPerform();
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      onError(messageOf(e));
    }
    catch (Exception e) {
      onError(messageOf(e));
    }
    return null;
  }

  protected void onError(String error) {
    if (myErrorHandler != null) {
      myErrorHandler.onError(error);
    }
  }

  private static String messageOf(Exception e) {
    return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
  }
}
