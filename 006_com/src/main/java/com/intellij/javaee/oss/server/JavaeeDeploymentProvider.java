package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The deployment provider of the application-server integrations: deploys, undeploys and asks for states through the server instance. */
public abstract class JavaeeDeploymentProvider extends DeploymentProvider {
  @Override
  public void doDeploy(@NotNull Project project, @NotNull J2EEServerInstance instance, @NotNull DeploymentModel model) {
    ((JavaeeServerInstance)instance).deploy(model);
  }

  @Override
  public void startUndeploy(@NotNull J2EEServerInstance instance, @NotNull DeploymentModel model) {
    ((JavaeeServerInstance)instance).undeploy(model);
  }

  @Override
  public void updateDeploymentStatus(@NotNull J2EEServerInstance instance, @NotNull DeploymentModel model) {
    ((JavaeeServerInstance)instance).updateDeploymentStatus(model);
  }

  @Override
  public void cleanDeployments(@NotNull J2EEServerInstance instance, @NotNull List<DeploymentModel> models) {
    ((JavaeeServerInstance)instance).cleanDeployments(models);
  }

  /** The Java EE artifacts: web applications, enterprise applications and EJB jars, archived or exploded. */
  /**
   * The name the deployment's facet gives its module (a deployment descriptor's module or application name), or null;
   * the facets here give none, so the servers derive the name from the file.
   */
  @org.jetbrains.annotations.Nullable
  public static String getFacetDefinedDeploymentName(DeploymentModel deploymentModel) {
    return null;
  }

  @NotNull
  @Override
  public java.util.Collection<? extends com.intellij.packaging.artifacts.ArtifactType> getSupportedArtifactTypes() {
    return Arrays.asList(com.intellij.javaee.ui.packaging.WarArtifactType.getInstance(),
                         com.intellij.javaee.ui.packaging.ExplodedWarArtifactType.getInstance(),
                         com.intellij.javaee.ui.packaging.EarArtifactType.getInstance(),
                         com.intellij.javaee.ui.packaging.ExplodedEarArtifactType.getInstance(),
                         com.intellij.javaee.ui.packaging.EjbJarArtifactType.getInstance(),
                         com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType.getInstance());
  }

  /** The ways the integration deploys; its deployments offer them (none by default). */
  public DeploymentMethod[] getAvailableMethods() {
    return new DeploymentMethod[0];
  }

  @NotNull
  @Override
  public DeploymentModel createNewDeploymentModel(@NotNull CommonModel configuration, @NotNull DeploymentSource source) {
    // the integration's own kind of deployment where it makes one
    DeploymentModel own = configuration.getIntegration() instanceof JavaeeIntegration
                          ? ((JavaeeIntegration)configuration.getIntegration()).createNewDeploymentModel(configuration, source) : null;
    if (own != null) return own;
    return new DeploymentModel(configuration, source) {
      @Override
      public List<DeploymentMethod> getAvailableMethods() {
        return Arrays.asList(JavaeeDeploymentProvider.this.getAvailableMethods());
      }
    };
  }
}
