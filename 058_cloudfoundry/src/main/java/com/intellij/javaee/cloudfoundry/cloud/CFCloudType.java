/*
 * Registers the CloudFoundry server type with the remote-server framework and acts as its factory
 * for CloudFoundry objects. It builds the default server configuration, the settings UI for that
 * configuration, the deployment configurator for a project and the connector that opens a session.
 * Each factory method creates a new object on every call.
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
   * Looks the type up among the extensions registered under EP_NAME by class, so callers get the
   * instance the platform created rather than a fresh one.
   */
  public static CFCloudType getInstance() {
    return EP_NAME.findExtension(CFCloudType.class);
  }

  public CFCloudType() {
    super("cloudfoundry");
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "CloudFoundry";
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return AllIcons.General.Balloon;
  }

  @NotNull
  @Override
  public CFServerConfiguration createDefaultConfiguration() {
    return new CFServerConfiguration();
  }

  @NotNull
  @Override
  public RemoteServerConfigurable createServerConfigurable(@NotNull CFServerConfiguration configuration) {
    return new CFCloudConfigurable(configuration);
  }

  @NotNull
  @Override
  public DeploymentConfigurator<?, CFServerConfiguration> createDeploymentConfigurator(Project project) {
    return new CFDeploymentConfigurator(project);
  }

  @NotNull
  @Override
  public ServerConnector<?> createConnector(@NotNull CFServerConfiguration configuration,
                                            @NotNull ServerTaskExecutor asyncTasksExecutor) {
    return new CFConnector(configuration, asyncTasksExecutor);
  }
}
