/*
 * Deploys one application in two phases, a synchronous push followed by an asynchronous wait for
 * it to come up. deploy first undeploys any earlier version and only logs a failure there. It then
 * runs the subclass's doDeploy, and an exception from it goes to the callback and ends the deploy.
 * Otherwise it puts a checker on the agent's shared poller. Each check returns false while the
 * application is still starting, and returns true once it has reported success or an error.
 */
package com.intellij.javaee.cloudfoundry.agent.base.cloud;

import com.intellij.javaee.cloudfoundry.agent.cloud.CFCloudAgentDeploymentConfiguration;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFApplication;
import com.intellij.javaee.util.AgentDeployStateChecker;
import com.intellij.javaee.util.AgentServerInstancePoller;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentDeploymentCallback;

import java.io.IOException;

import org.springframework.web.client.RestClientException;

public abstract class CFCloudAgentDeploymentBase implements CloudAgentDeployment {
  private final CFCloudAgentApplicationBase myApplication;
  private final CFCloudAgentDeploymentConfiguration myConfig;

  public CFCloudAgentDeploymentBase(CFCloudAgentApplicationBase application, CFCloudAgentDeploymentConfiguration config) {
    myApplication = application;
    myConfig = config;
  }

  protected CFCloudAgentBase getAgent() {
    return myApplication.getAgent();
  }

  protected final CFCloudAgentDeploymentConfiguration getConfig() {
    return myConfig;
  }

  protected final String getDeploymentName() {
    return myConfig.getDeploymentName();
  }

  private AgentServerInstancePoller getPoller() {
    return getAgent().getPoller();
  }

  public void deploy(final CloudAgentDeploymentCallback callback) {
    // remove a previous deployment first; failures are only logged
    undeploy(new CloudAgentDeploymentCallback() {
      public void succeeded() {
      }

      public void errorOccurred(String errorMessage) {
        getAgent().getLogger().debug(errorMessage);
      }
    });

    // Only these three exception types are reported, and any other exception from doDeploy
    // propagates out of deploy.
    try {
      doDeploy();
    }
    catch (RestClientException e) {
      callback.errorOccurred(e.toString());
      return;
    }
    catch (IOException e) {
      callback.errorOccurred(e.toString());
      return;
    }
    catch (IllegalArgumentException e) {
      callback.errorOccurred(e.toString());
      return;
    }

    getPoller().putDeployStateChecker(new AgentDeployStateChecker() {
      // The name is captured once, when the checker is created.
      final String deploymentName = getDeploymentName();

      public String getDeploymentModel() {
        return deploymentName;
      }

      public boolean check() {
        try {
          boolean result = isRunning();
          if (result) {
            callback.succeeded();
          }
          return result;
        }
        catch (RestClientException e) {
          callback.errorOccurred(e.toString());
          // Returns true after reporting the error, as it does after success, so the check counts
          // as finished.
          return true;
        }
        catch (AgentDeploymentException e) {
          callback.errorOccurred(e.getMessage());
          return true;
        }
      }
    });
  }

  /**
   * The application counts as running when one with the deployment name exists, its state is
   * running and at least one instance runs. For example, a running state with 0 instances gives
   * false. Only the first name match is looked at, and no match gives false. doGetApplications is
   * called directly, not through ApiTask, so REST errors reach check.
   */
  protected boolean isRunning() throws AgentDeploymentException {
    for (CFApplication application : getAgent().doGetApplications()) {
      if (application.getName().equals(getDeploymentName())) {
        return application.isStateRunning() && application.getRunningInstances() > 0;
      }
    }
    return false;
  }

  /**
   * Delegates to the application, which also removes the poller checker by application name.
   */
  public void undeploy(CloudAgentDeploymentCallback callback) {
    myApplication.undeploy(callback);
  }

  protected abstract void doDeploy() throws IOException;
}
