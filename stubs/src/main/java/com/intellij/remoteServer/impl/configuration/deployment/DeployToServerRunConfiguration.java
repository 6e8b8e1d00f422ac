// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.configuration.deployment;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

/** The run configuration that deploys a source with its settings to a server of one type, named by the server's name. */
public class DeployToServerRunConfiguration<S, D> implements RunConfiguration {
  private final Project myProject;
  private final ServerType<S> myServerType;
  private String myName;
  private String myServerName;
  private DeploymentSource myDeploymentSource;
  private D myDeploymentConfiguration;

  /**
   * Takes no configuration factory or deployment configurator, unlike the platform's constructor;
   * the settings here are only the plain fields above.
   */
  public DeployToServerRunConfiguration(Project project, String name, ServerType<S> serverType) {
    myProject = project;
    myName = name;
    myServerType = serverType;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void setName(String name) {
    myName = name;
  }

  @Override
  public DeployToServerConfigurationType getType() {
    return DeployToServerConfigurationTypesRegistrar.getDeployConfigurationType(myServerType);
  }

  public ServerType<S> getServerType() {
    return myServerType;
  }

  public String getServerName() {
    return myServerName;
  }

  public void setServerName(String serverName) {
    myServerName = serverName;
  }

  public DeploymentSource getDeploymentSource() {
    return myDeploymentSource;
  }

  public void setDeploymentSource(DeploymentSource deploymentSource) {
    myDeploymentSource = deploymentSource;
  }

  public D getDeploymentConfiguration() {
    return myDeploymentConfiguration;
  }

  public void setDeploymentConfiguration(D deploymentConfiguration) {
    myDeploymentConfiguration = deploymentConfiguration;
  }
}
