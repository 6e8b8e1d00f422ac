/*
 * Wraps a run configuration only after checking that it deploys a Docker singleton-type source to
 * a Docker server with Docker deployment settings. wrapImpl runs those checks on a settings entry
 * and hands the narrowed pieces to a Factory, so subclasses can return their own wrapper type; any
 * failed check gives null. The wrapper keeps the configuration, its deployment settings and the
 * source type found at wrap time.
 */
package com.intellij.docker.deployment;

import com.intellij.docker.DockerCloudConfiguration;
import com.intellij.docker.DockerCloudType;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.deploymentSource.DockerSingletonDeploymentSourceType;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Docker run configuration: the deployment run configuration with its Docker settings and the type of its source. */
public class DockerRunConfig {
  private final DeployToServerRunConfiguration<?, ?> myRunConfiguration;
  private final DockerDeploymentConfiguration myDeployment;
  private final DockerSingletonDeploymentSourceType mySourceType;

  /**
   * Lets wrapImpl build the caller's wrapper type from the already narrowed values.
   */
  protected interface Factory<T> {
    T create(@NotNull DeployToServerRunConfiguration<?, ?> runConfiguration,
             @NotNull DockerDeploymentConfiguration deployment,
             @NotNull DockerSingletonDeploymentSourceType sourceType);
  }

  protected DockerRunConfig(@NotNull DeployToServerRunConfiguration<?, ?> runConfiguration,
                            @NotNull DockerDeploymentConfiguration deployment,
                            @NotNull DockerSingletonDeploymentSourceType sourceType) {
    myRunConfiguration = runConfiguration;
    myDeployment = deployment;
    mySourceType = sourceType;
  }

  /** The factory's wrapper of the settings' configuration where it deploys a Docker source to a Docker server, else null. */
  protected static <T> @Nullable T wrapImpl(@NotNull RunnerAndConfigurationSettings settings, @NotNull Factory<T> factory) {
    // Pattern variables bind only when each test passes, so runConfiguration and deployment are
    // usable below; the order matters because deployment is read from runConfiguration.
    if (!(settings.getConfiguration() instanceof DeployToServerRunConfiguration<?, ?> runConfiguration) ||
        !(runConfiguration.getServerType() instanceof DockerCloudType) ||
        !(runConfiguration.getDeploymentConfiguration() instanceof DockerDeploymentConfiguration deployment)) {
      return null;
    }
    DeploymentSource source = runConfiguration.getDeploymentSource();
    // A configuration that has no source yet, or a source of another type, is not wrapped.
    if (source == null || !(source.getType() instanceof DockerSingletonDeploymentSourceType sourceType)) return null;
    return factory.create(runConfiguration, deployment, sourceType);
  }

  @SuppressWarnings("unchecked")
  protected @NotNull DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> getRunConfigurationImpl() {
    // Unchecked: wrapImpl accepted only configurations with a Docker server type and Docker
    // deployment settings, which these type arguments assume.
    return (DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration>)myRunConfiguration;
  }

  /**
   * Exposed as a plain RunConfiguration; subclasses use getRunConfigurationImpl for the typed
   * view.
   */
  public @NotNull RunConfiguration getRunConfiguration() {
    return myRunConfiguration;
  }

  public @NotNull DockerDeploymentConfiguration getDeployment() {
    return myDeployment;
  }

  public @NotNull DockerSingletonDeploymentSourceType getSourceType() {
    return mySourceType;
  }
}
