package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;

import java.io.File;
import java.util.List;

/** A server instance's way to the application server: it connects, deploys, undeploys and asks for deployments' states. */
public interface JavaeeAdmin {
  /** Readies the admin for the server at the address with the credentials; the callback takes its log and refresh requests. */
  void start(String host, int port, String user, String password, JavaeeAdminStartCallback callback) throws Exception;

  void shutdown();

  boolean connect() throws Exception;

  void disconnect();

  void startDeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback);

  void startUndeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback);

  void startUpdateDeploymentStatus(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback);

  /** Removes these deployments from the server's own settings before a start; by default it leaves them. */
  default void cleanDeployments(List<DeploymentModel> deploymentModels) {
  }
}
