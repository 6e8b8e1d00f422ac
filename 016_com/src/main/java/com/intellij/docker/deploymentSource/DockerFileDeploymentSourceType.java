/*
 * Registers the Dockerfile deployment source and checks its configuration before running: a path
 * must be entered, and it must resolve through the project-aware helper to an existing regular
 * file.
 */
package com.intellij.docker.deploymentSource;

import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

import icons.DockerIcons;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** A deployment that builds an image from a Dockerfile and, unless it only builds, runs a container of it. */
public class DockerFileDeploymentSourceType extends DockerSingletonDeploymentSourceType {
  public DockerFileDeploymentSourceType() {
    super("DockerFile", DockerBundle.message("DockerFileDeploymentSourceType.presentable.name"), DockerIcons.DockerFile_1);
  }

  public static DockerFileDeploymentSourceType getInstance() {
    // findExtensionOrFail throws when the type is not registered as a deployment source extension,
    // rather than returning null.
    return DeploymentSourceType.EP_NAME.findExtensionOrFail(DockerFileDeploymentSourceType.class);
  }

  @Override
  public void checkDeploymentConfiguration(@NotNull Project project, @NotNull DockerDeploymentConfiguration configuration)
    throws RuntimeConfigurationException {
    if (StringUtil.isEmptyOrSpaces(configuration.getSourceFilePath())) {
      throw new RuntimeConfigurationError(DockerBundle.message("DockerFileDeploymentSourceType.error.dockerfile.required"));
    }
    // The blank check comes first so an unset path gets its own message; the missing-file message
    // then quotes the path as entered, not as resolved.
    File dockerfile = DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(project, configuration);
    // A directory at that path also fails, since isFile is false for it.
    if (dockerfile == null || !dockerfile.isFile()) {
      throw new RuntimeConfigurationError(
        DockerBundle.message("DockerFileDeploymentSourceType.error.dockerfile.missing", configuration.getSourceFilePath()));
    }
  }
}
