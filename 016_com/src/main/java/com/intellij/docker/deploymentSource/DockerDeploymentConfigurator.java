/*
 * Offers a Docker server's three deployment sources, gives each a fresh configuration, and picks
 * the settings page by source type. Source types are compared by identity against the registered
 * instances returned by each type's getInstance.
 */
package com.intellij.docker.deploymentSource;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.deployment.ui.DockerComposeDeploymentEditor;
import com.intellij.docker.deployment.ui.DockerDeploymentEditor;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The deployments of a Docker server: a Dockerfile, an image or docker-compose files, each with its settings. */
public class DockerDeploymentConfigurator extends DeploymentConfigurator<DockerDeploymentConfiguration, DockerCloudConfiguration> {
  /**
   * Passed to every editor this configurator creates.
   */
  private final Project myProject;

  public DockerDeploymentConfigurator(Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public List<DeploymentSource> getAvailableDeploymentSources() {
    // The list order is Dockerfile, image, then Compose.
    return List.of(DockerFileDeploymentSourceType.getInstance().getSingletonSource(),
                   DockerImageDeploymentSourceType.getInstance().getSingletonSource(),
                   DockerComposeDeploymentSourceType.getInstance().getSingletonSource());
  }

  @NotNull
  @Override
  public DockerDeploymentConfiguration createDefaultConfiguration(@NotNull DeploymentSource source) {
    // Every source starts from the same default configuration; the source is not consulted.
    return new DockerDeploymentConfiguration();
  }

  /** The settings page of a source: Compose files have theirs; a Dockerfile and an image share one, in two modes. */
  @Override
  public SettingsEditor<DockerDeploymentConfiguration> createEditor(@NotNull DeploymentSource source,
                                                                    RemoteServer<DockerCloudConfiguration> server) {
    if (source.getType() == DockerComposeDeploymentSourceType.getInstance()) return new DockerComposeDeploymentEditor(myProject);
    // Any non-Compose source gets the shared editor, and the flag is true only for the image
    // source, so a Dockerfile source gets the Dockerfile mode.
    return new DockerDeploymentEditor(myProject, source.getType() == DockerImageDeploymentSourceType.getInstance());
  }
}
