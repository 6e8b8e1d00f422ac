/*
 * Connects to a cloud server through an agent and deploys sources to it, naming each deployment
 * and its public URL from the configuration's domain prefix. connect relays the agent's connection
 * result to the IDE callback and sends its debug output to the log. deploy and disconnect hand
 * their work to the shared task executor, so agent calls run off the caller's thread. The
 * deployment name and the URL both start from the same application name, built from the source's
 * default deployment name.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.javaee.cloudbees.agent.cloud.CBCloudAgent;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.agent.DeploymentDataImpl;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.agent.util.CloudAgentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.CloudApplicationRuntimeImpl;
import com.intellij.remoteServer.util.CloudDeploymentNameProvider;
import com.intellij.remoteServer.util.CloudServerRuntimeInstance;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CBServerRuntimeInstance extends
                                     CloudServerRuntimeInstance<CBDeploymentConfiguration, CBCloudAgent, CBServerConfiguration> {
  private static final Logger LOG = Logger.getInstance(CBServerRuntimeInstance.class);

  private static final String SPECIFICS_MODULE_NAME = "intellij.clouds.cloudBees.agent.impl.rt";
  private static final String SPECIFICS_JAR_PATH = "specifics/cloudBeesSpecifics.jar";

  public CBServerRuntimeInstance(@NotNull final CBServerConfiguration configuration,
                                 @NotNull final ServerTaskExecutor taskExecutor, @NotNull final List<File> libraryFiles) throws Exception {
    // Hands the base class the classes to share, the module name, the jar path, the agent
    // interface and the agent implementation's class name, which it uses to set up the agent.
    super(configuration, taskExecutor, libraryFiles, Arrays.asList(DeploymentDataImpl.class, ILogger.class), SPECIFICS_MODULE_NAME,
          SPECIFICS_JAR_PATH, CBCloudAgent.class, "com.intellij.javaee.cloudbees.agent.cloud.CBCloudAgentImpl");
  }

  @Override
  public void connect(final ServerConnector.ConnectionCallback<CBDeploymentConfiguration> callback) {
    getAgent().connect(getConfiguration(), new CloudAgentCallback() {
      @Override
      public void connected() {
        // Passes this runtime instance, not the anonymous callback, so the caller receives the
        // object it connected through.
        callback.connected(CBServerRuntimeInstance.this);
      }

      @Override
      public void errorOccurred(String errorMessage) {
        callback.errorOccurred(errorMessage);
      }
    }, new CloudAgentLogger() {
      @Override
      public void debugEx(Exception e) {
        LOG.debug(e);
      }

      @Override
      public void debug(String message) {
        LOG.debug(message);
      }
    }, getAgentTaskExecutor());
  }

  @NotNull
  @Override
  public String getDeploymentName(@NotNull final DeploymentSource source, @NotNull final CBDeploymentConfiguration configuration) {
    // With prefix "acme" and a source named "my_app", this gives "acme/my-app", the name deploy
    // later hands to the deployment runtime.
    return getConfiguration().getDomainPrefix() + "/" + getApplicationName(source);
  }

  private static String getApplicationName(DeploymentSource source) {
    // Underscores in the application name are turned into '-'
    return CloudDeploymentNameProvider.DEFAULT_NAME_PROVIDER.getDeploymentName(source).replace('_', '-');
  }

  @Override
  public void deploy(@NotNull final DeploymentTask<CBDeploymentConfiguration> task, @NotNull final DeploymentLogManager logManager,
                     @NotNull final ServerRuntimeInstance.DeploymentOperationCallback callback) {
    final DeploymentSource deploymentSource = task.getSource();
    final File source = deploymentSource.getFile();

    // A source with no file has nothing to upload, so the error goes straight to the callback and
    // no task is submitted.
    if (source == null) {
      callback.errorOccurred(JavaeeBundle.getText("ServerInstance.invalid.deployment.source", deploymentSource.getPresentableName()));
      return;
    }

    final String name = getDeploymentName(deploymentSource, task.getConfiguration());

    // Uses the same application name as a subdomain of the prefix: "my_app" with prefix "acme"
    // gives a host starting "my-app.acme".
    final String url = "http://" + getApplicationName(deploymentSource) + "." + getConfiguration().getDomainPrefix() + ".cloudbees.net";

    // The runtime is both built and deployed inside the submitted task, off the caller's thread.
    // The callback goes to submit as well as to deploy.
    getTaskExecutor().submit(() -> new CBDeploymentRuntime(getTaskExecutor(), getAgent(), name, url, task, logManager).deploy(callback), callback);
  }

  @Override
  public void disconnect() {
    // The agent disconnect runs on the task executor rather than on the calling thread.
    getTaskExecutor().submit(() -> getAgent().disconnect());
  }

  @Override
  protected CloudApplicationRuntime createApplicationRuntime(CloudRemoteApplication remoteApplication) {
    // Wraps the remote application in a runtime that shares this instance's task executor and
    // agent.
    return new CloudApplicationRuntimeImpl(getTaskExecutor(), getAgent(), remoteApplication);
  }
}
