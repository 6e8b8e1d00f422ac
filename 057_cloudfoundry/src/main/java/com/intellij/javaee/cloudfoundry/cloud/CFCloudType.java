/*
 * Registers CloudFoundry as a remote server type with id "cloudfoundry" and acts as the factory
 * the platform calls for its parts: a fresh CFServerConfiguration, the settings UI for it, the
 * deployment configurator for a project, and a CFConnector. The connector is built from the server
 * configuration and the platform's task executor.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CFCloudType extends ServerType<CFServerConfiguration> {
  /**
   * Returns the instance registered through the extension point rather than a new object, so
   * callers share the platform's registered type.
   */
  public static CFCloudType getInstance() {
    return EP_NAME.findExtension(CFCloudType.class);
  }

  public CFCloudType() {
    super("cloudfoundry");
  }

  @NotNull
  public String getPresentableName() {
    return "CloudFoundry";
  }

  @NotNull
  public Icon getIcon() {
    return AllIcons.General.Balloon;
  }

  @NotNull
  public CFServerConfiguration createDefaultConfiguration() {
    return new CFServerConfiguration();
  }

  @NotNull
  public RemoteServerConfigurable createServerConfigurable(@NotNull CFServerConfiguration configuration) {
    return new CFCloudConfigurable(configuration);
  }

  @NotNull
  public DeploymentConfigurator<?, CFServerConfiguration> createDeploymentConfigurator(Project project) {
    return new CFDeploymentConfigurator(project);
  }

  @NotNull
  public ServerConnector<?> createConnector(@NotNull CFServerConfiguration configuration, @NotNull ServerTaskExecutor asyncTasksExecutor) {
    return new CFConnector(configuration, asyncTasksExecutor);
  }
}
