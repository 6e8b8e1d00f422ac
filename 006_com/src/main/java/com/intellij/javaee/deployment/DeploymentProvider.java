package com.intellij.javaee.deployment;

import com.intellij.javaee.customDeployment.CustomDeploymentProvider;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** How a server integration deploys: the models it makes for sources, and the deploy, undeploy and status calls on a running server. */
public abstract class DeploymentProvider {
  public abstract void doDeploy(@NotNull Project project, @NotNull J2EEServerInstance instance, @NotNull DeploymentModel model);

  public abstract void startUndeploy(@NotNull J2EEServerInstance instance, @NotNull DeploymentModel model);

  public abstract void updateDeploymentStatus(@NotNull J2EEServerInstance instance, @NotNull DeploymentModel model);

  @NotNull
  public abstract DeploymentModel createNewDeploymentModel(@NotNull CommonModel configuration, @NotNull DeploymentSource source);

  @NotNull
  public abstract Collection<? extends ArtifactType> getSupportedArtifactTypes();

  /** Cleans the server of these deployments before a run; by default it leaves them. */
  public void cleanDeployments(@NotNull J2EEServerInstance instance, @NotNull List<DeploymentModel> models) {
  }

  public boolean isModuleDeployAllowed() {
    return false;
  }

  public boolean isNeedUndeployOnDisconnect() {
    return true;
  }

  public boolean isResourcesReloadingSupported(@NotNull CommonModel configuration, @NotNull ArtifactType artifactType) {
    return false;
  }

  @NotNull
  public List<CustomDeploymentProvider> getCustomDeploymentProviders() {
    return Collections.emptyList();
  }

  /** The server's own settings of a deployment, shown under the deployment's common ones; none by default. */
  public com.intellij.openapi.options.SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(
    @NotNull CommonModel configuration, @NotNull DeploymentSource source) {
    return null;
  }

  /** Where outside archives and folders can be deployed, what they may be; null where they cannot. */
  public ExternalFileDeploymentProvider getExternalFileDeploymentProvider() {
    return null;
  }

  /** Whether the deployments go to the server in the order the user sets (else they are listed sorted). */
  public boolean isDeployOrderMatter() {
    return false;
  }

  public String getHelpId() {
    return null;
  }
}
