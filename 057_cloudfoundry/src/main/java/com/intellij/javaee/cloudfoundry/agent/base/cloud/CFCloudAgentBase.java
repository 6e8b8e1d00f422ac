/*
 * Shares connection handling among agent implementations. connect stores the logger and error
 * handler, lets the subclass connect, starts a poller and then reports the connection. The caught
 * URL, argument, state and REST exceptions become callback errors instead. Application and
 * deployment objects register and remove status checkers on the poller, and disconnect shuts it
 * down. ApiTask wraps REST calls so that a failure goes to the error handler and yields null.
 */
package com.intellij.javaee.cloudfoundry.agent.base.cloud;

import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgent;
import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFApplication;
import com.intellij.javaee.util.AgentServerInstancePoller;
import com.intellij.javaee.util.ILogger;
import com.intellij.remoteServer.agent.util.CloudAgentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

import java.net.MalformedURLException;
import java.util.List;

import org.springframework.web.client.RestClientException;

public abstract class CFCloudAgentBase implements CFCloudAgent {
  private AgentServerInstancePoller myPoller;
  private CloudAgentLogger myLogger;
  private CloudAgentErrorHandler myErrorHandler;

  public void connect(CFCloudAgentConfiguration config,
                      CloudAgentCallback callback,
                      CloudAgentLogger logger,
                      CloudAgentErrorHandler errorHandler) {
    // Both handlers are stored before connecting because LoggerWrapper and ApiTask read them
    // later.
    myLogger = logger;
    myErrorHandler = errorHandler;
    try {
      doConnect(config);
      // Polling starts only after doConnect returns normally, so a failed connect creates no
      // poller.
      startPoll();
      callback.connected();
    }
    catch (RestClientException e) {
      callback.errorOccurred(e.toString());
    }
    catch (MalformedURLException e) {
      callback.errorOccurred(e.toString());
    }
    catch (IllegalArgumentException e) {
      callback.errorOccurred(e.toString());
    }
    catch (IllegalStateException e) {
      callback.errorOccurred(e.toString());
    }
  }

  /**
   * Needs a connect that reached startPoll, because myPoller stays null until then.
   */
  public void disconnect() {
    stopPoll();
  }

  private void startPoll() {
    myPoller = new AgentServerInstancePoller(new LoggerWrapper());
    myPoller.onInstanceStart();
  }

  private void stopPoll() {
    myPoller.onInstanceShutdown();
  }

  /**
   * Returns null until a connect has started polling.
   */
  public AgentServerInstancePoller getPoller() {
    return myPoller;
  }

  public CloudAgentLogger getLogger() {
    return myLogger;
  }

  public CloudRemoteApplication[] getApplications() {
    return new ApiTask<CloudRemoteApplication[]>() {

      protected CloudRemoteApplication[] doPerform() {
        List<CFApplication> result = doGetApplications();
        // If the REST call fails, perform returns null instead of an empty array.
        return result.toArray(new CloudRemoteApplication[0]);
      }
    }.perform();
  }

  protected abstract void doConnect(CFCloudAgentConfiguration config) throws MalformedURLException;
  public abstract List<CFApplication> doGetApplications();

  /**
   * Forwards poller output only through debugEx and drops every other level.
   */
  private class LoggerWrapper implements ILogger {

    public void errorEx(Exception e) {
    }

    public void debugEx(Exception e) {
      myLogger.debugEx(e);
    }


    public void debug(String s) {
    }

    public void info(String s) {
    }

    public void error(String s) {
    }
  }

  /**
   * An inner class so that perform can reach the agent's error handler. Only a RestClientException
   * is caught, and perform then returns null.
   */
  protected abstract class ApiTask<T> {
    public T perform() {
      try {
        return doPerform();
      }
      catch (RestClientException ex) {
        myErrorHandler.onError(ex.toString());
      }

      return null;
    }

    protected abstract T doPerform();
  }
}
