/*
 * Update policy that redeploys a running configuration. Deployments backed by external files are
 * redeployed at once through the strategy's deployment provider. The deployed artifacts are then
 * redeployed by a runnable handed to ExecutionManager.compileAndRun, with hot swap turned off for
 * that environment. It is available only when the configuration has deployment settings with at
 * least one deployment model.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.debugger.ui.HotSwapUIImpl;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RedeployArtifactsUpdatingPolicy extends UpdatingPolicy {

  public RedeployArtifactsUpdatingPolicy() {
    super("redeploy-artifacts");
  }

  @Override
  @NotNull
  public String getDescription() {
    return J2EEBundle.message("updating.policy.redeploy");
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    DeploymentSettings deploymentSettings = commonModel.getDeploymentSettings();
    // Missing settings and an empty model list both make the policy unavailable.
    return deploymentSettings != null && !deploymentSettings.getDeploymentModels().isEmpty();
  }

  @Override
  public void runUpdate(@NotNull final Project project,
                        @Nullable Executor executor,
                        @NotNull final J2EEServerInstance serverInstance,
                        @NotNull ProcessHandler processHandler,
                        boolean onFrameDeactivation) {

    for (DeploymentModel deploymentModel : serverInstance.getCommonModel().getDeploymentModels()) {
      DeploymentSource deploymentSource = deploymentModel.getDeploymentSource();
      // Only external-file sources are deployed in this loop; the cast below requires the common
      // model to also be a CommonStrategy.
      if (deploymentSource instanceof ExternalFileDeploymentSource) {
        ((CommonStrategy)serverInstance.getCommonModel())
          .getDeploymentProvider().doDeploy(project, serverInstance, deploymentModel);
      }
    }

    final List<Artifact> artifacts = serverInstance.getCommonModel().getDeployedArtifacts();
    // Compilation is skipped here because compileAndRun is the one that builds before the runnable
    // runs.
    final Runnable deployRunnable = () ->
      DeploymentManagerEx.getInstanceEx(project)
        .deployArtifactsWithoutCompilation(serverInstance, artifacts);

    // A fresh environment using the process's executor, with the configuration as its run profile,
    // used to carry the flag below.
    final ExecutionEnvironment environment = new ExecutionEnvironmentBuilder(project, UpdatingRunningApplicationUtil.getExecutor(project, processHandler))
      .runProfile(serverInstance.getCommonModel())
      .build();
    // Keeps the build started by compileAndRun from offering hot swap, since the artifacts are
    // being redeployed instead.
    HotSwapUIImpl.SKIP_HOT_SWAP_KEY.set(environment, true);

    ExecutionManager.getInstance(project).compileAndRun(
      deployRunnable,
      environment,
      null, null);
  }
}
