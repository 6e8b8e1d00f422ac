/*
 * Collects pairs of server instance and deployment model, builds the distinct artifacts those
 * models reference, and deploys each pair once the build succeeds. Callers add items first and
 * then call compileAndDeploy. The item list is not cleared afterwards.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.task.ProjectTaskManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DeploymentWorker {
  private final static Logger LOG = Logger.getInstance(DeploymentWorker.class);
  /**
   * Items keep insertion order and may repeat; deploy walks every entry, so a duplicated pair is
   * deployed twice.
   */
  private final List<Pair<J2EEServerInstance, DeploymentModel>> myDeploymentItems = new ArrayList<>();
  private final Project myProject;

  public DeploymentWorker(final Project project) {
    myProject = project;
  }

  public void addDeploymentItem(@NotNull final J2EEServerInstance server, @NotNull final DeploymentModel artifact) {
    myDeploymentItems.add(Pair.create(server, artifact));
  }

  public void compileAndDeploy() {
    // With no items there is nothing to build or deploy.
    if (myDeploymentItems.isEmpty()) {
      return;
    }
    // The LinkedHashSet drops repeats, so two models sharing one artifact build it once, in
    // first-seen order. Models with a null artifact add nothing here but are still deployed.
    final Set<Artifact> artifacts = new LinkedHashSet<>();
    for (Pair<J2EEServerInstance, DeploymentModel> deploymentItem : myDeploymentItems) {
      final DeploymentModel deploymentModel = deploymentItem.getSecond();
      final Artifact artifact = deploymentModel.getArtifact();
      if (artifact != null) {
        artifacts.add(artifact);
      }
    }

    // When no model has an artifact, deployment starts at once without a build.
    if (artifacts.isEmpty()) {
      deploy();
    }
    else {
      ProjectTaskManager.getInstance(myProject).build(artifacts.toArray(new Artifact[0]))
        .onSuccess(result -> {
          // Deployment runs only if the build was neither aborted nor had errors; otherwise no
          // item is deployed and nothing is reported here.
          if (!result.isAborted() && !result.hasErrors()) {
            deploy();
          }
        });
    }
  }

  private void deploy() {
    for (Pair<J2EEServerInstance, DeploymentModel> deploymentItem : myDeploymentItems) {
      final J2EEServerInstance server = deploymentItem.getFirst();

      // The provider is looked up for each item from its server's common model, so items on
      // different servers can use different providers. A missing provider is logged as an error,
      // that item is skipped, and the rest continue.
      DeploymentProvider deploymentProvider = DeploymentManagerEx.getProvider(server.getCommonModel());
      if (deploymentProvider != null) {
        deploymentProvider.doDeploy(myProject, deploymentItem.getFirst(), deploymentItem.getSecond());
      } else {
        LOG.error("DeploymentProvider is expected to exist");
      }
    }
  }
}
