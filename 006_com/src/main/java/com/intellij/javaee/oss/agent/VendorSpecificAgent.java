package com.intellij.javaee.oss.agent;

import java.io.File;

/** The common calls of an application server's vendor agent: it connects to the server and deploys, undeploys and checks deployments. */
public interface VendorSpecificAgent extends com.intellij.javaee.process.JavaeeProcessObject {
  void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) throws Exception;

  void destroy();

  boolean connect();

  void disconnect();

  void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback);

  void startUndeploy(String deploymentName, AgentDeploymentCallback callback);

  void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback);

  AgentExtension getExtension();
}
