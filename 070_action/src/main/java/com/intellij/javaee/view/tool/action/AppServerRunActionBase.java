/*
 * Starts an application server run configuration through an executor that subclasses supply. The
 * action is enabled only while the server is stopped and a program runner exists for that
 * executor. Performing it hands the settings to the platform's run utility.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.view.ServerProcessState;
import com.intellij.javaee.view.ServersConfigManager;

import javax.swing.Icon;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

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
    // The cast assumes every configuration given here implements CommonStrategy; any other type
    // throws ClassCastException.
    CommonStrategy server = (CommonStrategy)settings.getConfiguration();
    ServersConfigManager servkerMgr = ServersConfigManager.getInstance(server.getProject());
    // Both checks must pass: any process state other than STOPPED disables the action, and so does
    // an executor with no runner registered for this configuration.
    return servkerMgr.getServerProcessState(server) == ServerProcessState.STOPPED &&
           ProgramRunner.getRunner(getExecutor().getId(), settings.getConfiguration()) != null;
  }

  @Override
  protected void doActionPerformed(@NotNull RunnerAndConfigurationSettings settings) {
    // Runs with the same executor that isEnabled checked for a runner.
    ProgramRunnerUtil.executeConfiguration(settings, getExecutor());
  }

  /**
   * Returns an {@link Executor} that should be used for running a server.
   *
   * @return executor that should be used for running a server
   *
   * @see Executor
   * @see ProgramRunner#getRunner(String, com.intellij.execution.configurations.RunProfile)
   */
  protected abstract Executor getExecutor();
}
