package com.intellij.docker.debug;

import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;

import icons.DockerIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** Helpers for the Docker run configurations that before-run tasks name. */
public final class DockerRunConfigurationUtils {
  private DockerRunConfigurationUtils() {
  }

  /** The icon of the configuration's deployment source, else Docker's. */
  public static @NotNull Icon getRunConfigurationIcon(@NotNull DeployToServerRunConfiguration<?, ?> runConfig) {
    DeploymentSource source = runConfig.getDeploymentSource();
    Icon icon = source == null ? null : source.getIcon();
    return icon != null ? icon : DockerIcons.Docker;
  }
}
