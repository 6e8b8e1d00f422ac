/*
 * Represents one named application of a connected agent and builds undeploy on a subclass hook.
 * Undeploy first removes the application's status checker from the agent's shared poller, so that
 * a pending deploy check stops reporting. It then runs doUndeploy and reports either success or
 * the REST error text to the callback.
 */
package com.intellij.javaee.cloudfoundry.agent.base.cloud;

import com.intellij.javaee.util.AgentServerInstancePoller;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentDeploymentCallback;

import org.springframework.web.client.RestClientException;

public abstract class CFCloudAgentApplicationBase implements CloudAgentApplication {
  private final CFCloudAgentBase myAgent;
  private final String myApplicationName;

  public CFCloudAgentApplicationBase(CFCloudAgentBase agent, String applicationName) {
    myAgent = agent;
    myApplicationName = applicationName;
  }

  public CFCloudAgentBase getAgent() {
    return myAgent;
  }

  public String getApplicationName() {
    return myApplicationName;
  }

  private AgentServerInstancePoller getPoller() {
    return myAgent.getPoller();
  }

  public void undeploy(CloudAgentDeploymentCallback callback) {
    // Removes by application name, while deploy registers its checker with the deployment name as
    // its model.
    getPoller().removeDeployStateChecker(getApplicationName());
    try {
      doUndeploy();
      callback.succeeded();
    }
    catch (RestClientException e) {
      callback.errorOccurred(e.toString());
    }
  }

  /**
   * Only a RestClientException from this hook becomes a callback error, and any other exception
   * propagates.
   */
  protected abstract void doUndeploy();
}
