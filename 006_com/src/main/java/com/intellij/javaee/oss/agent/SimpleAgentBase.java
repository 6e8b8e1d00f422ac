package com.intellij.javaee.oss.agent;

import com.intellij.javaee.oss.admin.DeploymentStatusWrapper;
import com.intellij.remoteServer.agent.util.ILogger;

import java.io.File;
import java.io.IOException;

/**
 * The base of a vendor agent that works through four calls of its own: it connects with {@link #doConnect()}, deploys with
 * {@link #doDeploy}, undeploys with {@link #doUndeploy} and reads whether a deployment runs with {@link #doIsDeployed}. Each
 * deployment call reports to its deployment callback the state that it leaves, read back through doIsDeployed (a failure with
 * its error); the agent's log goes to the agent callback given to init.
 */
public abstract class SimpleAgentBase implements VendorSpecificAgent {
  private String myHost;
  private int myPort;
  private String myUsername;
  private String myPassword;
  private ParametersMap myInitParameters;
  private AgentCallback myCallback;
  private final ILogger myLog = new ILogger() {
    @Override
    public void debug(String message) {
      if (myCallback != null) myCallback.debug(message);
    }

    @Override
    public void debugEx(Exception e) {
      if (myCallback != null) myCallback.debugEx(e);
    }
  };

  @Override
  public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    myHost = host;
    myPort = port;
    myUsername = username;
    myPassword = password;
    myInitParameters = initParameters;
    myCallback = callback;
  }

  protected String getHost() {
    return myHost;
  }

  protected int getPort() {
    return myPort;
  }

  protected String getUsername() {
    return myUsername;
  }

  protected String getPassword() {
    return myPassword;
  }

  protected ParametersMap getInitParameters() {
    return myInitParameters;
  }

  protected ILogger getLog() {
    return myLog;
  }

  protected abstract boolean doConnect() throws IOException, SimpleAgentException;

  protected abstract void doDeploy(String deploymentName, File source, ParametersMap deployParameters) throws IOException, SimpleAgentException;

  protected abstract void doUndeploy(String deploymentName) throws IOException;

  protected abstract boolean doIsDeployed(String deploymentName) throws IOException;

  /** False where the server cannot be reached (the failure goes to the log). */
  @Override
  public boolean connect() {
    try {
      return doConnect();
    }
    catch (Exception e) {
      myLog.debugEx(e);
      return false;
    }
  }

  @Override
  public void disconnect() {
  }

  @Override
  public void destroy() {
  }

  @Override
  public void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback) {
    try {
      // a deployment of the name that the server has already is replaced: removed before the new one goes in
      doUndeploy(deploymentName);
      doDeploy(deploymentName, source, deployParameters);
      reportState(deploymentName, callback, DeploymentStatusWrapper.STATUS_FAILED);
    }
    catch (Exception e) {
      callback.setDeploymentStatusWithError(deploymentName, DeploymentStatusWrapper.STATUS_FAILED.getName(), e);
    }
  }

  @Override
  public void startUndeploy(String deploymentName, AgentDeploymentCallback callback) {
    try {
      doUndeploy(deploymentName);
      reportState(deploymentName, callback, DeploymentStatusWrapper.STATUS_NOT_DEPLOYED);
    }
    catch (Exception e) {
      callback.setDeploymentStatusWithError(deploymentName, DeploymentStatusWrapper.STATUS_UNKNOWN.getName(), e);
    }
  }

  @Override
  public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
    try {
      reportState(deploymentName, callback, DeploymentStatusWrapper.STATUS_NOT_DEPLOYED);
    }
    catch (Exception e) {
      callback.setDeploymentStatusWithError(deploymentName, DeploymentStatusWrapper.STATUS_UNKNOWN.getName(), e);
    }
  }

  @Override
  public AgentExtension getExtension() {
    return null;
  }

  /** Deployed where the server runs the deployment, else the given state. */
  private void reportState(String deploymentName, AgentDeploymentCallback callback, DeploymentStatusWrapper notDeployed) throws IOException {
    callback.setDeploymentStatus(deploymentName, (doIsDeployed(deploymentName) ? DeploymentStatusWrapper.STATUS_DEPLOYED : notDeployed).getName());
  }
}
