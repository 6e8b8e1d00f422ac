/*
 * Registers a remote-server type, identified by the string passed to the superclass, and creates
 * everything that type needs: the default server configuration, its settings form, a deployment
 * configurator for a project, and the connector that later opens a runtime. One registered
 * instance is shared, and getInstance looks it up among the extensions.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CBCloudType extends ServerType<CBServerConfiguration> {
  public static CBCloudType getInstance() {
    // Finds the already registered extension of this exact class instead of constructing a new
    // one, so all callers share the instance the IDE loaded.
    return EP_NAME.findExtension(CBCloudType.class);
  }

  public CBCloudType() {
    super("cloudbees");
  }

  @NotNull
  public String getPresentableName() {
    return "CloudBees";
  }

  @NotNull
  public Icon getIcon() {
    return AllIcons.General.Balloon;
  }

  @NotNull
  @Override
  public CBServerConfiguration createDefaultConfiguration() {
    return new CBServerConfiguration();
  }

  @NotNull
  @Override
  public RemoteServerConfigurable createServerConfigurable(@NotNull CBServerConfiguration configuration) {
    return new CBCloudConfigurable(configuration);
  }

  @NotNull
  public DeploymentConfigurator<?, CBServerConfiguration> createDeploymentConfigurator(final Project project) {
    return new CBDeploymentConfigurator(project);
  }


  @NotNull
  @Override
  public ServerConnector<?> createConnector(@NotNull CBServerConfiguration configuration, @NotNull ServerTaskExecutor asyncTasksExecutor) {
    return new CBConnector(configuration, asyncTasksExecutor);
  }
}
