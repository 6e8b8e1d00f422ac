// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer;

import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;

import com.intellij.remoteServer.configuration.deployment.SingletonDeploymentSourceType;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.deployment.debug.DebugConnector;

import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

/** A kind of remote server, registered by its plug-in under the name of this host type. */
public class ServerType<C> {
  public static final ExtensionPointName<ServerType> EP_NAME = ExtensionPointName.create("com.intellij.remoteServer.ServerType");
  private final String id;

  protected ServerType(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  /**
   * Gives the id here; in the platform's ServerType this, like getIcon, is abstract.
   */
  public String getPresentableName() {
    return id;
  }

  public Icon getIcon() {
    return null;
  }

  /**
   * Returns null here, where the platform's class declares this and the three factory methods
   * below, up to the first createConnector, abstract.
   */
  public C createDefaultConfiguration() {
    return null;
  }

  public RemoteServerConfigurable createServerConfigurable(C configuration) {
    return null;
  }

  public DeploymentConfigurator<?, C> createDeploymentConfigurator(Project project) {
    return null;
  }

  public ServerConnector<?> createConnector(C configuration, ServerTaskExecutor asyncTasksExecutor) {
    return null;
  }

  /** The connector of the server's configuration. */
  public ServerConnector<?> createConnector(RemoteServer<C> server, ServerTaskExecutor asyncTasksExecutor) {
    return createConnector(server.getConfiguration(), asyncTasksExecutor);
  }

  public String getDeploymentConfigurationTypePresentableName() {
    return getPresentableName() + " Deployment";
  }

  public String getDeploymentConfigurationFactoryId() {
    return getPresentableName();
  }

  public List<SingletonDeploymentSourceType> getSingletonDeploymentSourceTypes() {
    return List.of();
  }

  public boolean mayHaveProjectSpecificDeploymentSources() {
    return true;
  }

  public Comparator<Deployment> getDeploymentComparator() {
    return Comparator.comparing(Deployment::getName);
  }

  public boolean isDebugSupported() {
    return false;
  }

  public DebugConnector<?, ?> createDebugConnector() {
    return null;
  }

  public String getCustomToolWindowId() {
    return null;
  }

  public String getHelpTopic() {
    return null;
  }

  public boolean canAutoDetectConfiguration() {
    return false;
  }
}
