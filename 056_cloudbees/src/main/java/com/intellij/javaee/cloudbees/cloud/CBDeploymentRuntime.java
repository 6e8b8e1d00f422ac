/*
 * Wraps one deployment of a source to the cloud agent. The constructor builds an agent deployment
 * from an inline config that reads name, file, container type and package type from the task and
 * source when asked, and attaches a logging handler over the log manager. deploy starts that agent
 * deployment. On success it prints the application URL as a link to the main log, then reports
 * this runtime to the callback. Error messages are passed through unchanged. getApplication
 * exposes the same agent deployment to the base class.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.javaee.cloudbees.agent.cloud.CBCloudAgent;
import com.intellij.javaee.cloudbees.agent.cloud.CBCloudAgentDeploymentConfig;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.oss.util.ModuleTypeUtil;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentDeploymentCallback;
import com.intellij.remoteServer.configuration.deployment.ArtifactDeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.runtime.log.LoggingHandler;
import com.intellij.remoteServer.util.CloudApplicationRuntimeBase;
import com.intellij.remoteServer.util.CloudLoggingHandlerImpl;

import java.io.File;

public class CBDeploymentRuntime extends CloudApplicationRuntimeBase {
  private final String myApplicationUrl;
  private final DeploymentLogManager myLogManager;
  private final CloudAgentDeployment myDeployment;

  public CBDeploymentRuntime(final ServerTaskExecutor tasksExecutor,
                             CBCloudAgent agent,
                             final String deploymentName,
                             String applicationUrl,
                             final DeploymentTask<CBDeploymentConfiguration> task,
                             DeploymentLogManager logManager) {
    super(tasksExecutor, deploymentName);
    myApplicationUrl = applicationUrl;
    myLogManager = logManager;
    final DeploymentSource source = task.getSource();
    // The anonymous config keeps references to the task and source instead of copying values, so
    // each getter reads their state at the moment the agent calls it.
    myDeployment = agent.createDeployment(new CBCloudAgentDeploymentConfig() {
      public String getDeploymentName() {
        return deploymentName;
      }

      public File getFile() {
        return source.getFile();
      }

      @Override
      public String getContainerType() {
        // Needs a container type on the configuration, since getId is called on it directly; the
        // configurator's default supplies one.
        return task.getConfiguration().getContainerType().getId();
      }

      @Override
      public String getPackageType() {
        // Package type falls back to WAR when the source is not an artifact source or no module
        // type is found for its artifact. For example, a non-artifact source yields the WAR
        // wrapper's name.
        ModuleTypeWrapper moduleType = null;
        if (source instanceof ArtifactDeploymentSource) {
          moduleType = ModuleTypeUtil.getModuleType(((ArtifactDeploymentSource)source).getArtifact());
        }
        if (moduleType == null) {
          moduleType = ModuleTypeWrapper.WAR;
        }
        return moduleType.getName();
      }
    }, new CloudLoggingHandlerImpl(logManager));
  }

  protected CloudAgentApplication getApplication() {
    return myDeployment;
  }

  public void deploy(final ServerRuntimeInstance.DeploymentOperationCallback callback) {
    myDeployment.deploy(new CloudAgentDeploymentCallback() {
      public void succeeded() {
        // The URL and trailing newline are printed before callback.succeeded, so the link is
        // already in the main log when the caller learns the deployment finished.
        LoggingHandler loggingHandler = myLogManager.getMainLoggingHandler();
        loggingHandler.print("Application is available at ");
        loggingHandler.printHyperlink(myApplicationUrl);
        loggingHandler.print("\n");
        callback.succeeded(CBDeploymentRuntime.this);
      }

      public void errorOccurred(String errorMessage) {
        callback.errorOccurred(errorMessage);
      }
    });
  }
}
