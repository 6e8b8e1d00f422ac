// Stand-in for the host platform: only what the parts call. It sits in 056_cloudbees, not in stubs/, as it builds on
// 006_com's JavaeeIntegration, which stubs/ cannot see.
package com.intellij.javaee.oss.cloud.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerHelper;

import java.io.File;
import java.util.List;

/** The base of a cloud's application-server integration: no server home, deployments named by their source. */
public abstract class CloudIntegration extends JavaeeIntegration {
  private ApplicationServerUrlMapping myUrlMapping;

  protected ApplicationServerUrlMapping createDeployedFileUrlProvider() {
    return null;
  }

  @Override
  public synchronized ApplicationServerUrlMapping getDeployedFileUrlProvider() {
    if (myUrlMapping == null) {
      myUrlMapping = createDeployedFileUrlProvider();
    }
    return myUrlMapping;
  }

  /** The name a deployment has on the cloud. */
  public String createDeploymentName(DeploymentModel deployment) {
    return deployment.getDeploymentSource().getPresentableName();
  }

  @Override
  protected void collectDescriptors(JavaeeDescriptorsManager descriptorsManager) {
  }

  @Override
  public String getNameFromTemplate(String templateName) {
    return null;
  }

  @Override
  public String getVersionFromTemplate(String templateName) {
    return null;
  }

  @Override
  public String getServerVersion(JavaeePersistentData persistentData) {
    return "";
  }

  @Override
  protected void checkValidServerHome(String home, String version) {
  }

  @Override
  protected void addLibraryLocations(String home, List<File> libraryLocations) {
  }

  @Override
  protected JavaeeServerHelper createServerHelper() {
    return null;
  }
}
