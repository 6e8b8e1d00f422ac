/*
 * Abstract run-manager listener that funnels run configuration additions, changes and removals
 * into a single serverConfigurationChanged callback. The callback fires only when the affected
 * configuration is a CommonStrategy; subclasses decide what to refresh.
 */
package com.intellij.javaee.view;

import com.intellij.execution.RunManagerListener;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.javaee.run.configuration.CommonStrategy;

import org.jetbrains.annotations.NotNull;

abstract class ServerConfigurationsListener implements RunManagerListener {
  @Override
  public void runConfigurationAdded(@NotNull RunnerAndConfigurationSettings settings) {
    doRunConfigurationChanged(settings);
  }

  @Override
  public void runConfigurationChanged(@NotNull RunnerAndConfigurationSettings settings) {
    doRunConfigurationChanged(settings);
  }

  @Override
  public void runConfigurationRemoved(@NotNull RunnerAndConfigurationSettings settings) {
    doRunConfigurationChanged(settings);
  }

  private void doRunConfigurationChanged(@NotNull RunnerAndConfigurationSettings settings) {
    // Events for configurations of any other type are ignored.
    if (settings.getConfiguration() instanceof CommonStrategy) {
      serverConfigurationChanged();
    }
  }

  protected abstract void serverConfigurationChanged();
}
