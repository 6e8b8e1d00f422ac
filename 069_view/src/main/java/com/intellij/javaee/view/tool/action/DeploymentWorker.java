/*
 * Collects server and deployment-model pairs, builds their artifacts, then deploys each pair
 * through the provider found for its server's common model. Callers add items with
 * addDeploymentItem and then call compileAndDeploy. Deployment runs right away when no item has an
 * artifact. Otherwise it runs only after a build that was neither aborted nor reported errors.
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
import com.intellij.task.ProjectTaskNotification;
import com.intellij.task.ProjectTaskResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DeploymentWorker {
  private static final Logger LOG = Logger.getInstance(DeploymentWorker.class);

  /**
   * Pairs stay in insertion order and duplicates are kept, so adding the same pair twice deploys
   * it twice.
   */
  private final List<Pair<J2EEServerInstance, DeploymentModel>> myDeploymentItems = new ArrayList<Pair<J2EEServerInstance, DeploymentModel>>();
  private final Project myProject;

  public DeploymentWorker(Project project) {
    myProject = project;
  }

  public void addDeploymentItem(@NotNull J2EEServerInstance server, @NotNull DeploymentModel artifact) {
    myDeploymentItems.add(Pair.create(server, artifact));
  }

  public void compileAndDeploy() {
    if (myDeploymentItems.isEmpty()) {
      return;
    }

    // The LinkedHashSet builds an artifact shared by several items only once and keeps first-seen
    // order; for example, items over artifacts A, B, A build A then B.
    Set<Artifact> artifacts = new LinkedHashSet<Artifact>();
    for (Pair<J2EEServerInstance, DeploymentModel> deploymentItem : myDeploymentItems) {
      Artifact artifact = deploymentItem.getSecond().getArtifact();
      if (artifact != null) {
        artifacts.add(artifact);
      }
    }
    // There is nothing to build, so deployment skips the build step entirely.
    if (artifacts.isEmpty()) {
      deploy();
      return;
    }

    ProjectTaskManager.getInstance(myProject).build(artifacts.toArray(new Artifact[0]), new ProjectTaskNotification() {
      @Override
      public void finished(@NotNull ProjectTaskResult executionResult) {
        // An aborted build, or one with any error, skips every deployment in the list, including
        // items that had no artifact.
        if (!executionResult.isAborted() && executionResult.getErrors() == 0) {
          deploy();
        }
      }
    });
  }

  private void deploy() {
    for (Pair<J2EEServerInstance, DeploymentModel> deploymentItem : myDeploymentItems) {
      DeploymentProvider provider = DeploymentManagerEx.getProvider(deploymentItem.getFirst().getCommonModel());
      // An item whose server model has no provider is logged as an error and skipped, and the loop
      // goes on to the remaining items.
      if (provider != null) {
        provider.doDeploy(myProject, deploymentItem.getFirst(), deploymentItem.getSecond());
      }
      else {
        LOG.error("DeploymentProvider is expected to exist");
      }
    }
  }
}
