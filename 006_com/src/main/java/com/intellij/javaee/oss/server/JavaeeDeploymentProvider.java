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

  /** The ways the integration deploys; its deployments offer them (none by default). */
  public DeploymentMethod[] getAvailableMethods() {
    return new DeploymentMethod[0];
  }

  @NotNull
  @Override
  public DeploymentModel createNewDeploymentModel(@NotNull CommonModel configuration, @NotNull DeploymentSource source) {
    return new DeploymentModel(configuration, source) {
      @Override
      public List<DeploymentMethod> getAvailableMethods() {
        return Arrays.asList(JavaeeDeploymentProvider.this.getAvailableMethods());
      }
    };
  }
}
