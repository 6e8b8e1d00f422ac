/*
 * Declares the agent contract, binding the generic types to this config, the remote application
 * type and this deployment config. connect receives the config together with a callback, a logger
 * and an error handler. The two factory methods, for deployments and for applications, are
 * annotated @ChildCall, and the deployment factory also receives a logging handler.
 */
package com.intellij.javaee.cloudbees.agent.cloud;

import com.intellij.remoteServer.agent.annotation.ChildCall;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudAgentWithDeployment;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

public interface CBCloudAgent extends
                              CloudAgentWithDeployment<CBCloudAgentConfig,CloudRemoteApplication,CBCloudAgentDeploymentConfig> {
  @Override
  void connect(CBCloudAgentConfig config,
               CloudAgentCallback callback,
               CloudAgentLogger logger,
               CloudAgentErrorHandler errorHandler);

  @Override
  @ChildCall
  CloudAgentDeployment createDeployment(CBCloudAgentDeploymentConfig deploymentConfig, CloudAgentLoggingHandler loggingHandler);

  @ChildCall
  CloudAgentApplication createApplication(CloudRemoteApplication application);
}
