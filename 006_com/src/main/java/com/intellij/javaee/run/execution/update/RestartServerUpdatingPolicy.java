/*
 * Restarts the run configuration behind a running server. It is offered only for local models.
 * runUpdate uses the given executor, or otherwise the one found for the process handler.
 * findSettings locates the settings whose name and type match the server's model, and
 * ExecutionManager is then asked to restart that profile on the active target with the existing
 * handler. A disposed project or a missing configuration is logged at info level, and nothing is
 * restarted.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.ExecutionTargetManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RestartServerUpdatingPolicy extends UpdatingPolicy {
  private static final Logger LOG = Logger.getInstance(RestartServerUpdatingPolicy.class);

  @NonNls public static final String ID = "restart-server";

  public RestartServerUpdatingPolicy() {
    super(ID);
  }

  @Override
  @NotNull
  public String getDescription() {
    return J2EEBundle.message("updating.policy.restart.server");
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    // Remote configurations never get this policy.
    return commonModel.isLocal();
  }

  @Override
  public void runUpdate(@NotNull Project project,
                        @Nullable Executor executor,
                        @NotNull J2EEServerInstance serverInstance,
                        @NotNull ProcessHandler processHandler,
                        boolean onFrameDeactivation) {
    // The executor is looked up even when one is passed in; it is used only as the fallback when
    // executor is null.
    final Executor oldExecutor = UpdatingRunningApplicationUtil.getExecutor(project, processHandler);
    final Executor commonExecutor = executor != null ? executor : oldExecutor;
    // Stop before RunManager or ExecutionManager is touched for a disposed project.
    if (project.isDisposed()) {
      LOG.info("Cannot restart server: project is disposed");
      return;
    }
    String configurationName = serverInstance.getCommonModel().getName();
    ConfigurationType configurationType = serverInstance.getCommonModel().getType();
    RunnerAndConfigurationSettings cfg = findSettings(project, configurationName, configurationType);
    if (cfg == null) {
      LOG.info("Cannot restart server: '" + configurationName +"' configuration of type " + configurationType.getId() + " not found");
      return;
    }
    // The current process handler is passed along with the settings so the restart applies to this
    // running instance.
    ExecutionManager.getInstance(project).restartRunProfile(project, commonExecutor, ExecutionTargetManager.getActiveTarget(project),
                                                            cfg, processHandler);
  }

  @Nullable
  private static RunnerAndConfigurationSettings findSettings(final Project project, final String configurationName, final ConfigurationType configurationType) {
    final RunManager runManager = RunManager.getInstance(project);
    // The first match wins; names are compared exactly and case-sensitively, and the type must
    // also be equal.
    for (RunnerAndConfigurationSettings settings : runManager.getAllSettings()) {
      if (settings.getConfiguration().getName().equals(configurationName) && configurationType.equals(settings.getType())) {
        return settings;
      }
    }
    return null;
  }
}
