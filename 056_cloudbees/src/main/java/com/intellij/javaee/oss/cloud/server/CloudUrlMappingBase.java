// Stand-in for the host platform: only what the parts call. It sits in 056_cloudbees, not in stubs/, as it builds on
// 006_com's ApplicationServerUrlMapping, which stubs/ cannot see.
package com.intellij.javaee.oss.cloud.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/** A cloud integration's URLs of deployed files: at the run configuration's host and port. */
public class CloudUrlMappingBase implements ApplicationServerUrlMapping {
  public CloudUrlMappingBase(CloudIntegration integration) {
  }

  /** The server's URL, with the context path and the file's path where given. */
  protected String createUrl(CommonModel serverConfig, String contextPath, String filePath) {
    String url = "http://" + serverConfig.getHost() + ":" + serverConfig.getPort();
    if (contextPath != null) url += "/" + contextPath;
    return filePath != null ? url + "/" + filePath : url;
  }

  protected String doCreateUrl(CommonModel serverConfig, String filePath) {
    return createUrl(serverConfig, null, filePath);
  }

  @Override
  public void startTrackingServerInstance(J2EEServerInstance serverInstance) {
  }

  @Override
  public void stopTrackingServerInstance(J2EEServerInstance serverInstance) {
  }

  @Override
  public void updateDeploymentContexts(J2EEServerInstance serverInstance, DeploymentModel deployment, boolean deployed) {
  }

  @Override
  public String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deployment) {
    return doCreateUrl(serverInstance.getCommonModel(), null);
  }

  @Override
  public String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deployment, String relativePath) {
    return doCreateUrl(serverInstance.getCommonModel(), relativePath);
  }
}
