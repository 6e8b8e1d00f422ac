/*
 * Supplies the cloud deployment framework with OpenShift settings for one deployment. It creates a
 * fresh, empty configuration for any source and picks an editor that matches the kind of source.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.cloud.deploymentSource.OS3LocalTemplateDeploymentSource;
import com.intellij.javaee.openshift.cloud.deploymentSource.OS3ServerTemplateDeploymentSource;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.util.CloudDeploymentConfiguratorBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OSDeploymentConfigurator
  extends CloudDeploymentConfiguratorBase<OSDeploymentConfiguration, OS3CloudConfiguration> {

  public OSDeploymentConfigurator(@NotNull Project project) {
    // The base class is bound to the cloud type returned by OSCloudType.getInstance().
    super(project, OSCloudType.getInstance());
  }

  @Override
  @NotNull
  public OSDeploymentConfiguration createDefaultConfiguration(@NotNull DeploymentSource source) {
    return new OSDeploymentConfiguration();
  }

  @Nullable
  @Override
  public SettingsEditor<OSDeploymentConfiguration> createEditor(
		  @NotNull DeploymentSource source,
		  @NotNull RemoteServer<OS3CloudConfiguration> server) {
    // A local template source passes its file on to the editor, while a server template source
    // needs only the server. Any other kind of source gets null, which means no editor.
    if (source instanceof OS3LocalTemplateDeploymentSource) {
      return new OS3LocalTemplateDeploymentEditor(getProject(), source.getFile(), server);
    }
    if (source instanceof OS3ServerTemplateDeploymentSource) {
      return new OS3ServerTemplateDeploymentEditor(getProject(), server);
    }
    return null;
  }
}
