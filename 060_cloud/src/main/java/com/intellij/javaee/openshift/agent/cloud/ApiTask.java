/*
 * Runs one server call through doPerform and turns any OpenShiftException, RuntimeException,
 * IOException or OS3AgentException into a message for the error handler. Callers therefore get
 * either the result or null.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3AgentException;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.openshift.restclient.OpenShiftException;

import java.io.IOException;

public abstract class ApiTask<T> {
  private final CloudAgentErrorHandler myErrorHandler;

  public ApiTask(CloudAgentErrorHandler errorHandler) {
    myErrorHandler = errorHandler;
  }

  /**
   * Null means failure unless doPerform itself returned null. The reported text is the exception's
   * toString, so it includes the exception's class name.
   */
  public T perform() {
    try {
      return doPerform();
    }
    catch (OpenShiftException ex) {
      onError(ex.toString());
      return null;
    }
    catch (RuntimeException ex) {
      onError(ex.toString());
      return null;
    }
    catch (IOException ex) {
      onError(ex.toString());
      return null;
    }
    catch (OS3AgentException ex) {
      onError(ex.toString());
      return null;
    }
  }

  /**
   * Subclasses may override this to reroute messages; by default it forwards to the handler given
   * at construction.
   */
  protected void onError(String error) {
    myErrorHandler.onError(error);
  }

  protected abstract T doPerform() throws OpenShiftException, IOException, OS3AgentException;
}
