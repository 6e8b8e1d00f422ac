/*
 * Registers a remote-server type with the id "openshift" and supplies its display name, icon and
 * default OS3CloudConfiguration. It also acts as the factory for the settings form, the deployment
 * configurator and the connector. getInstance() looks up the instance registered under the
 * inherited extension point.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.RemoteServerConfigurable;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class OSCloudType extends ServerType<OS3CloudConfiguration> {

  public static OSCloudType getInstance() {
    // Returns the instance registered for this class under EP_NAME, not a new object.
    return EP_NAME.findExtension(OSCloudType.class);
  }

  public OSCloudType() {
    // Passes the type's identifier string to ServerType.
    super("openshift");
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "OpenShift";
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return AllIcons.General.Balloon;
  }

  @NotNull
  @Override
  public OS3CloudConfiguration createDefaultConfiguration() {
    return new OS3CloudConfiguration();
  }

  @NotNull
  @Override
  public RemoteServerConfigurable createServerConfigurable(@NotNull OS3CloudConfiguration configuration) {
    return new OSCloudConfigurable(configuration);
  }

  @NotNull
  @Override
  public DeploymentConfigurator<?, OS3CloudConfiguration> createDeploymentConfigurator(final Project project) {
    return new OSDeploymentConfigurator(project);
  }

  @NotNull
  @Override
  public ServerConnector<?> createConnector(@NotNull final RemoteServer<OS3CloudConfiguration> server, @NotNull ServerTaskExecutor asyncTasksExecutor) {
    return new OSConnector(server, asyncTasksExecutor);
  }

  @NotNull
  @Override
  public ServerConnector<?> createConnector(@NotNull OS3CloudConfiguration configuration, @NotNull ServerTaskExecutor asyncTasksExecutor) {
    // Building a connector from a bare configuration is unsupported and always throws.
    throw new UnsupportedOperationException();
  }
}
