/*
 * Holds the per-deployment settings: repository path, project name, template name and template
 * parameters. Deployment names come from the default provider with every underscore removed, so a
 * default name of "my_app" becomes "myapp".
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.util.RepositoryDeploymentConfiguration;
import com.intellij.remoteServer.util.CloudDeploymentNameConfiguration;
import com.intellij.remoteServer.util.CloudDeploymentNameProvider;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OSDeploymentConfiguration extends CloudDeploymentNameConfiguration<OSDeploymentConfiguration> implements RepositoryDeploymentConfiguration {
  /**
   * Wraps the default provider. String.replace removes every "_", not just the first.
   */
  public static final CloudDeploymentNameProvider DEPLOYMENT_NAME_PROVIDER = new CloudDeploymentNameProvider() {
    @NotNull
    @Override
    public String getDeploymentName(@NotNull final DeploymentSource deploymentSource) {
      return CloudDeploymentNameProvider.DEFAULT_NAME_PROVIDER.getDeploymentName(deploymentSource).replace("_", "");
    }
  };
  private String myRepositoryPath;
  private String myProjectName;
  private String myTemplateName;
  /**
   * Starts as an empty list rather than null. The setter can still replace it with any list,
   * including null.
   */
  private List<OS3TemplateParameterDefinitionImpl> myTemplateParameters = new ArrayList<>();

  @Override
  public String getRepositoryPath() {
    return myRepositoryPath;
  }

  @Override
  public void setRepositoryPath(String repositoryPath) {
    myRepositoryPath = repositoryPath;
  }

  @Override
  protected String getDefaultDeploymentSourceName(DeploymentSource deploymentSource) {
    return DEPLOYMENT_NAME_PROVIDER.getDeploymentName(deploymentSource);
  }

  public String getProjectName() {
    return myProjectName;
  }

  public void setProjectName(String projectName) {
    myProjectName = projectName;
  }

  public List<OS3TemplateParameterDefinitionImpl> getTemplateParameters() {
    // Returns the stored list itself, so changes made through it change this configuration.
    return myTemplateParameters;
  }

  public void setTemplateParameters(List<OS3TemplateParameterDefinitionImpl> templateParameters) {
    // Keeps the passed list as given, without copying it.
    myTemplateParameters = templateParameters;
  }

  public String getTemplateName() {
    return myTemplateName;
  }

  public void setTemplateName(String templateName) {
    myTemplateName = templateName;
  }

}
