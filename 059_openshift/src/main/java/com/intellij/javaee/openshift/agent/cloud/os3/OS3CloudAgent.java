/*
 * Contract for a remote OpenShift 3 agent. connect takes a config, an error handler and a logger;
 * the other calls list projects, create projects and deployments, fetch server templates and
 * upload a descriptor by name.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.remoteServer.agent.annotation.ChildCall;
import com.intellij.remoteServer.agent.util.CloudAgent;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;

public interface OS3CloudAgent extends CloudAgent {
  void connect(OS3CloudAgentConfig agentConfig, CloudAgentErrorHandler errorHandler, CloudAgentLogger logger);

  @ChildCall
  OS3Project[] getApplications();

  void createProject(OS3ProjectRequestConfig projectRequestConfig);

  @ChildCall
  OS3AgentDeployment createDeployment(OS3CloudAgentDeploymentConfig deploymentConfig);

  OS3Template[] getServerTemplates();

  void uploadDescriptor(String name);
}
