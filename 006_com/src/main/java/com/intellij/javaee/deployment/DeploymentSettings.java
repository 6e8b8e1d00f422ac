/*
 * Gives a run configuration's deployment models as a list or by artifact, with the artifacts they
 * deploy and removal of a model.
 */
package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/** The deployments of a run configuration. */
public interface DeploymentSettings {
  DeploymentModel getModel(Artifact artifact);

  List<DeploymentModel> getDeploymentModels();

  List<Artifact> getDeployedArtifacts();

  DeploymentModel getOrCreateModel(Artifact artifact);

  void removeModel(DeploymentModel model);
}
