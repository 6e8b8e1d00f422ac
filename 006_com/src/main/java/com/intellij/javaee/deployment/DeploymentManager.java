package com.intellij.javaee.deployment;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The deployments of the project's run configurations on their running servers (the project service). */
public abstract class DeploymentManager {
  public static DeploymentManager getInstance(Project project) {
    return project.getService(DeploymentManager.class);
  }

  public abstract void setDeploymentStatus(DeploymentModel deploymentModel, DeploymentStatus newStatus, CommonModel commonModel,
                                           J2EEServerInstance serverInstance);

  @NotNull
  public abstract DeploymentStatus getDeploymentStatus(@NotNull DeploymentModel deploymentModel, CommonModel commonModel);

  public abstract boolean isKeepDeployedAfterDisconnect(DeploymentModel deploymentModel, CommonModel commonModel);

  public abstract void setKeepDeployedAfterDisconnect(DeploymentModel deploymentModel, CommonModel commonModel, boolean keep);

  @NotNull
  public abstract List<Artifact> getSupportedArtifacts(@NotNull DeploymentProvider deploymentProvider);

  /** Takes the deployments' first statuses on a server just connected as whether they stay deployed after disconnect. */
  public abstract void initKeepDeployedAfterDisconnect(J2EEServerInstance serverInstance, CommonModel model);

  /** Cleans the server of the deployments that are not kept after disconnect. */
  public abstract void clean(J2EEServerInstance serverInstance, CommonModel model);

  public abstract void deployArtifactsWithoutCompilation(J2EEServerInstance serverInstance, Collection<? extends Artifact> artifacts);

  /** Deploys the given models, or all of the configuration's where none is given, after a build where {@code isMake}. */
  public abstract void deployModules(J2EEServerInstance serverInstance, CommonModel model, boolean isMake, @Nullable Runnable successCallback,
                                     List<DeploymentModel> modules);

  public void deployAllModules(J2EEServerInstance serverInstance, CommonModel model, boolean isMake, @Nullable Runnable successCallback) {
    deployModules(serverInstance, model, isMake, successCallback, Collections.emptyList());
  }

  public abstract void undeployNonKeptModules(J2EEServerInstance serverInstance, CommonModel model);

  public abstract void updateAllDeploymentStatus(J2EEServerInstance serverInstance, CommonModel model);

  @Nullable
  public abstract DeploymentModel getModelForFacet(@NotNull CommonModel commonModel, @NotNull JavaeeFacet facet);
}
