/*
 * Update policy that rebuilds and hot-swaps classes into a running server, offered only for debug
 * runs and also on frame deactivation. A configuration qualifies when it deploys artifacts and its
 * server does not support resource reloading. This is the exact opposite of
 * ReloadClassesAndResourcesUpdatingPolicy's condition, so the two are never both available for one
 * configuration.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HotSwapClassesUpdatingPolicy extends UpdatingPolicy {
  @NonNls private static final String ID = "hot-swap-classes";

  public static UpdatingPolicy getInstance() {
    // Finds the registered policy by ID, so ID must stay equal to the string passed to super.
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public HotSwapClassesUpdatingPolicy() {
    super(ID);
  }

  @Override
  @NotNull
  public String getDescription() {
    return J2EEBundle.message("updating.policy.hot.swap.classes");
  }

  @Override
  public boolean isAvailableOnFrameDeactivation() {
    return true;
  }

  @Override
  public boolean isAvailableForExecutor(@NotNull Executor executor) {
    // Compares executor IDs, so only the default debug executor qualifies and the run executor
    // does not.
    return executor.getId().equals(DefaultDebugExecutor.EXECUTOR_ID);
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    // Both conditions must hold; a server with no deployed artifacts gets no hot-swap option.
    return !UpdatingRunningApplicationUtil.isResourcesReloadingSupported(commonModel) &&
           !commonModel.getDeployedArtifacts().isEmpty();
  }

  @Override
  public void runUpdate(@NotNull final Project project,
                        @Nullable Executor executor,
                        @NotNull final J2EEServerInstance serverInstance,
                        @NotNull final ProcessHandler processHandler,
                        boolean onFrameDeactivation) {
    // The executor argument is ignored. Passes null where the reload policy passes a
    // resource-updating listener, and true where that policy passes false.
    UpdatingRunningApplicationUtil.makeAndHotSwap(project, serverInstance.getCommonModel(), processHandler, null, true, onFrameDeactivation);
  }
}
