/*
 * Handles a Liberty server reached as a remote configuration, using the common model's port for
 * administration and the model's default port for HTTP. It rejects any deployment unless the host
 * is localhost, and it reports no log file.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;

public class WebSphereLibertyRemoteHandler extends WebSphereLibertyHandler {
  public WebSphereLibertyRemoteHandler(WebSphereModel serverModel) {
    super(serverModel);
  }

  @Override
  public int getLocalHttpPort() {
    return getServerModel().getDefaultPort();
  }

  @Override
  public int getServerPort() {
    return getServerModel().getCommonModel().getPort();
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    // A non-local host with any deployment configured fails the check; a localhost host or an
    // empty deployment list passes.
    if (!isLocalhost() && !getServerModel().getCommonModel().getDeploymentModels().isEmpty()) {
      throw new RuntimeConfigurationException("Remote deployment is not supported for Liberty Profile");
    }
  }

  @Override
  public String getLogFilePath() {
    return null;
  }
}
