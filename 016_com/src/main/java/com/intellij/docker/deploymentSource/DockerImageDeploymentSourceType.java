/*
 * Registers the image deployment source; its check requires at least one image tag, as split by
 * the configuration's getSeparateImageTags, and accepts the configuration otherwise.
 */
package com.intellij.docker.deploymentSource;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import icons.DockerIcons;

import org.jetbrains.annotations.NotNull;

/** A deployment that runs a container of an existing image, pulled when the engine does not have it. */
public class DockerImageDeploymentSourceType extends DockerSingletonDeploymentSourceType {
  public DockerImageDeploymentSourceType() {
    super("DockerImage", DockerBundle.message("DockerImageDeploymentSourceType.presentable.name"), DockerIcons.SingleImage);
  }

  public static DockerImageDeploymentSourceType getInstance() {
    // Throws when the type is not registered as an extension, so callers never get null.
    return DeploymentSourceType.EP_NAME.findExtensionOrFail(DockerImageDeploymentSourceType.class);
  }

  @Override
  public void checkDeploymentConfiguration(@NotNull Project project, @NotNull DockerDeploymentConfiguration configuration)
    throws RuntimeConfigurationException {
    // Only the count of tags is checked here; their format is not.
    if (configuration.getSeparateImageTags().length == 0) {
      throw new RuntimeConfigurationError(DockerBundle.message("DockerImageDeploymentSourceType.error.image.required"));
    }
  }
}
