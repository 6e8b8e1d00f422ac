/*
 * Drives a Java EE server's administration through a VendorSpecificAgent proxy, which is either
 * built by RemoteAgentManager or passed in. start hands the agent its connection data and a
 * callback that routes agent log messages and status-change notices to the admin start callback.
 * Connect, disconnect and shutdown are forwarded straight to the agent. Deploy, undeploy and
 * status refresh each go through DeploymentJob. That job resolves a subclass-defined deployment
 * name, remembers which model it belongs to, and calls the agent. Status reports come back from
 * the agent as name strings and are translated into a model and a DeploymentStatus for the admin
 * deploy callback.
 */
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallbackExtension;
import com.intellij.javaee.oss.agent.AgentExtension;
import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.agent.RemoteAgentManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class JavaeeAgentAdminServerBase extends JavaeeAdminServerBase {
  private static final Logger LOG = Logger.getInstance(JavaeeAgentAdminServerBase.class);

  /**
   * Translates the status names sent by the agent into IDE statuses. A name missing from this map
   * is looked up as null, and that null is passed on to the callback.
   */
  public static final Map<String, DeploymentStatus> WRAPPED_NAME_2_STATUS = new HashMap<String, DeploymentStatus>();
  static {
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_ACTIVATING.getName(), DeploymentStatus.ACTIVATING);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_FAILED.getName(), DeploymentStatus.FAILED);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_UNKNOWN.getName(), DeploymentStatus.UNKNOWN);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_NOT_DEPLOYED.getName(), DeploymentStatus.NOT_DEPLOYED);
    WRAPPED_NAME_2_STATUS.put(DeploymentStatusWrapper.STATUS_DEPLOYED.getName(), DeploymentStatus.DEPLOYED);
  }

  private final VendorSpecificAgent myAgentProxy;

  /**
   * Filled by DeploymentJob.perform and read by AgentDeploymentCallbackBase; entries are never
   * removed. A repeated deployment name replaces the earlier model, and an unknown name resolves
   * to a null model.
   */
  private final Map<String, DeploymentModel> myDeploymentName2Model = new HashMap<String, DeploymentModel>();

  protected JavaeeAgentAdminServerBase(final AgentProxyFactory agentProxyFactory,
                                       final List<File> instanceLibraries, final List<Class<?>> commonJarClasses,
                                       final String specificsRuntimeModuleName,
                                       final String specificsBuildJarPath,
                                       final String agentClassName) throws Exception {
    // The agent is built with the common jar classes, ILogger, the instance libraries and the
    // vendor module as dependencies. Any failure while building propagates out of this
    // constructor.
    myAgentProxy = RemoteAgentManager.getInstance()
      .createAgentBuilder(agentProxyFactory, VendorSpecificAgent.class, getClass())
      .withRtDependencies(commonJarClasses)
      .withRtDependency(ILogger.class)
      .withInstanceLibraries(instanceLibraries)
      .withModuleDependency(specificsRuntimeModuleName, specificsBuildJarPath)
      .buildAgent(agentClassName);
  }

  protected JavaeeAgentAdminServerBase(VendorSpecificAgent agentProxy) {
    myAgentProxy = agentProxy;
  }

  protected AgentExtension getAgentExtension() {
    return myAgentProxy.getExtension();
  }

  @Override
  public void start(final String host, final int port, final String user, final String password, final JavaeeAdminStartCallback callback) throws Exception {
    // The base start runs first, then the subclass hook fills the init parameters, and only then
    // is the agent initialised with them.
    super.start(host, port, user, password, callback);
    final ParametersMap initParameters = new ParametersMapImpl();
    setupInitParameters(initParameters);
    myAgentProxy.init(host, port, user, password, initParameters, new AgentCallback() {
      // The logger is fetched from the start callback on every call rather than stored.
      private ILogger getLogger() {
        return callback.getLogger();
      }

      @Override
      public void debugEx(final Exception e) {
        getLogger().debugEx(e);
      }

      @Override
      public void errorEx(final Exception e) {
        getLogger().errorEx(e);
      }

      @Override
      public void debug(final String message) {
        getLogger().debug(message);
      }

      @Override
      public void error(final String message) {
        getLogger().error(message);
      }

      @Override
      public void info(final String message) {
        getLogger().info(message);
      }

      @Override
      public void fireUpdateDeploymentStatus() {
        // The agent only signals that statuses changed; the admin callback is expected to request
        // fresh statuses itself.
        callback.updateDeploymentStatus();
      }
    });
  }

  /**
   * Hook for subclasses; by default no init parameters are passed to the agent.
   */
  protected void setupInitParameters(final ParametersMap initParameters) {
  }

  @Override
  public void shutdown() {
    myAgentProxy.destroy();
  }

  @Override
  public boolean doConnect() {
    return myAgentProxy.connect();
  }

  @Override
  public void doDisconnect() {
    myAgentProxy.disconnect();
  }

  @Override
  public void startDeploy(final DeploymentModel deployment, final File source, final JavaeeAdminDeployCallback callback) {
    // A failed deploy marks the deployment FAILED, while undeploy and status refresh fall back to
    // UNKNOWN.
    new DeploymentJob() {
      @Override
      protected void doJob(final String deploymentName, final DeploymentModel deployment, final File source, final AgentDeploymentCallback callback) throws Exception {
        final ParametersMap deployParameters = new ParametersMapImpl();
        // Deploy parameters are collected for each call through the subclass hook; any exception
        // it throws is caught by perform.
        setupDeployParameters(deployment, source, deployParameters);
        myAgentProxy.startDeploy(deploymentName, source, deployParameters, callback);
      }
    }.perform(deployment, source, DeploymentStatus.FAILED, callback);
  }

  @Override
  public void startUndeploy(final DeploymentModel deployment, final File source, final JavaeeAdminDeployCallback callback) {
    new DeploymentJob() {
      @Override
      protected void doJob(final String deploymentName, final DeploymentModel deployment, final File source, final AgentDeploymentCallback callback) {
        myAgentProxy.startUndeploy(deploymentName, callback);
      }
    }.perform(deployment, source, DeploymentStatus.UNKNOWN, callback);
  }

  @Override
  public void startUpdateDeploymentStatus(final DeploymentModel deployment, final File source, final JavaeeAdminDeployCallback callback) {
    new DeploymentJob() {
      @Override
      protected void doJob(final String deploymentName, final DeploymentModel deployment, final File source, final AgentDeploymentCallback callback) {
        myAgentProxy.updateDeploymentStatus(deploymentName, callback);
      }
    }.perform(deployment, source, DeploymentStatus.UNKNOWN, callback);
  }

  /**
   * Subclasses may return a richer callback; the default ignores the deployment and forwards only
   * status changes.
   */
  protected AgentDeploymentCallback createDeploymentCallback(final DeploymentModel deployment, final JavaeeAdminDeployCallback adminCallback) {
    return new AgentDeploymentCallbackBase(adminCallback);
  }

  protected VendorSpecificAgent getAgent() {
    return myAgentProxy;
  }

  protected abstract void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) throws Exception;

  @NotNull
  protected abstract String getDeploymentName(final DeploymentModel deployment, final File source) throws Exception;

  private abstract class DeploymentJob {
    public void perform(final DeploymentModel deployment,
                        final File source, final DeploymentStatus statusOnError, final JavaeeAdminDeployCallback callback) {
      // No exception escapes perform. A failure in naming, callback creation or the agent call
      // sets statusOnError on the admin callback and is logged.
      try {
        final String deploymentName = getDeploymentName(deployment, source);
        // The name is recorded before the agent is called so that status reports for this name can
        // be mapped back to the model.
        myDeploymentName2Model.put(deploymentName, deployment);
        doJob(deploymentName, deployment, source, createDeploymentCallback(deployment, callback));
      }
      catch (Exception e) {
        callback.setDeploymentStatus(deployment, statusOnError);
        LOG.error(e);
      }
    }
    protected abstract void doJob(String deploymentName, DeploymentModel deployment, File source, AgentDeploymentCallback callback)
      throws Exception;
  }

  protected class AgentDeploymentCallbackBase implements AgentDeploymentCallback {
    private final JavaeeAdminDeployCallback myAdminCallback;

    public AgentDeploymentCallbackBase(final JavaeeAdminDeployCallback callback) {
      myAdminCallback = callback;
    }

    @Override
    public void setDeploymentStatus(final String deploymentName, final String statusName) {
      // For example, an agent report of a deployment name with STATUS_DEPLOYED's name becomes the
      // recorded model paired with DeploymentStatus.DEPLOYED.
      myAdminCallback.setDeploymentStatus(myDeploymentName2Model.get(deploymentName), WRAPPED_NAME_2_STATUS.get(statusName));
    }

    @Override
    public void setDeploymentStatusWithMessage(final String deploymentName, final String statusName, final String message) {
      myAdminCallback.setDeploymentStatus(myDeploymentName2Model.get(deploymentName), WRAPPED_NAME_2_STATUS.get(statusName), message);
    }

    @Override
    public void setDeploymentStatusWithError(final String deploymentName, final String statusName, final Exception error) {
      myAdminCallback.setDeploymentStatus(myDeploymentName2Model.get(deploymentName), WRAPPED_NAME_2_STATUS.get(statusName), error);
    }

    @Override
    public AgentDeploymentCallbackExtension getExtension() {
      // The base callback offers no extension; calling this always throws.
      throw new UnsupportedOperationException();
    }
  }
}
