/*
 * Agent contract for a Cloud Foundry target. It binds the generic deployment agent to this
 * module's connection settings, deployment settings and CloudRemoteApplication types. It adds a
 * connect method that takes a callback, logger and error handler, two factory methods marked with
 * ChildCall, and a query for the application settings range.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.remoteServer.agent.annotation.ChildCall;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentCallback;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudAgentWithDeployment;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

public interface CFCloudAgent extends CloudAgentWithDeployment<CFCloudAgentConfiguration, CloudRemoteApplication, CFCloudAgentDeploymentConfiguration> {

  /**
   * Takes the connection settings together with three separate sinks, for completion, log output
   * and errors.
   */
  void connect(CFCloudAgentConfiguration configuration,
               CloudAgentCallback callback,
               CloudAgentLogger logger,
               CloudAgentErrorHandler errorHandler);

  /**
   * Builds a deployment from per-deployment settings and a logging handler supplied by the caller.
   */
  @ChildCall
  CloudAgentDeployment createDeployment(CFCloudAgentDeploymentConfiguration deploymentConfiguration,
                                        CloudAgentLoggingHandler loggingHandler);

  @ChildCall
  CloudAgentApplication createApplication(CloudRemoteApplication application);

  /**
   * Returns the CFAppSettingsRange for this agent; its contents are defined by that type.
   */
  CFAppSettingsRange getAppSettingsRange();
}
