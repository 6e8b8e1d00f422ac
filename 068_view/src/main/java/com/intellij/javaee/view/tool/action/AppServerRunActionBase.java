/*
 * Launches a selected application-server configuration with an executor chosen by the subclass.
 * The action is enabled only while the server is stopped and a runner exists for that executor and
 * configuration. Running it hands the settings to the platform's execution.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.view.ServerProcessState;
import com.intellij.javaee.view.ServersConfigManager;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * @deprecated to remove in 2020.2
 */
@Deprecated
@ApiStatus.ScheduledForRemoval(inVersion = "2020.2")
public abstract class AppServerRunActionBase extends AppServerActionBase {
  protected AppServerRunActionBase() {
  }

  protected AppServerRunActionBase(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  @Override
  protected boolean isEnabled(@NotNull RunnerAndConfigurationSettings settings) {
    // The cast holds because getTargetSettings only returns settings whose configuration is a
    // CommonStrategy.
    final CommonStrategy configuration = (CommonStrategy)settings.getConfiguration();
    // Both conditions must hold: any state other than STOPPED disables the launch, and so does the
    // lack of a program runner for this executor id.
    return ServersConfigManager.getInstance(configuration.getProject()).getServerProcessState(configuration) == ServerProcessState.STOPPED &&
           ProgramRunnerUtil.getRunner(getExecutor().getId(), settings) != null;
  }

  @Override
  protected void doActionPerformed(@NotNull final RunnerAndConfigurationSettings settings) {
    ProgramRunnerUtil.executeConfiguration(settings, getExecutor());
  }

  protected abstract Executor getExecutor();
}
