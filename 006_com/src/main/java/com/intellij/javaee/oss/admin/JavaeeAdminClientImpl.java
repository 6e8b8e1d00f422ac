/*
 * Wraps another JavaeeAdmin and forwards each call to it with the same arguments, returning its
 * results and letting its exceptions pass through unchanged. The wrapper keeps no state beyond the
 * wrapped admin, so the order of calls the wrapped admin needs, such as start before connect, is
 * the caller's to keep.
 */
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;

import java.io.File;
import java.util.List;

/** The server instance's side of an admin: it hands each call to the admin server it wraps. */
public class JavaeeAdminClientImpl implements JavaeeAdmin {
  /**
   * The admin every call goes to, fixed at construction.
   */
  private final JavaeeAdmin myServer;

  public JavaeeAdminClientImpl(JavaeeAdmin server) {
    myServer = server;
  }

  @Override
  public void start(String host, int port, String user, String password, JavaeeAdminStartCallback callback) throws Exception {
    myServer.start(host, port, user, password, callback);
  }

  @Override
  public void shutdown() {
    myServer.shutdown();
  }

  @Override
  public boolean connect() throws Exception {
    return myServer.connect();
  }

  @Override
  public void disconnect() {
    myServer.disconnect();
  }

  @Override
  public void startDeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    myServer.startDeploy(deployment, source, callback);
  }

  @Override
  public void startUndeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    myServer.startUndeploy(deployment, source, callback);
  }

  @Override
  public void startUpdateDeploymentStatus(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    myServer.startUpdateDeploymentStatus(deployment, source, callback);
  }

  /**
   * Forwarded explicitly so that the wrapped admin's own override runs instead of the interface's
   * empty default.
   */
  @Override
  public void cleanDeployments(List<DeploymentModel> deploymentModels) {
    myServer.cleanDeployments(deploymentModels);
  }
}
