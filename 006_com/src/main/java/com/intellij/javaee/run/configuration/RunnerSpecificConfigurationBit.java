/*
 * Exposes the runner-specific settings of one configuration by delegating every call to the
 * ConfigurationInfoProvider given at construction.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.JvmPatchableProgramRunner;

import org.jetbrains.annotations.NotNull;

public abstract class RunnerSpecificConfigurationBit implements ConfigurationPerRunnerSettings {
  private final ConfigurationInfoProvider myProvider;

  protected RunnerSpecificConfigurationBit(final ConfigurationInfoProvider provider) {
    myProvider = provider;
  }

  public RunnerSettings getRunnerSettings() {
    return myProvider.getRunnerSettings();
  }

  @NotNull
  public JvmPatchableProgramRunner<?> getRunner() {
    // Narrowing casts: the runner must be a JvmPatchableProgramRunner and the configuration
    // (below) a CommonStrategy, otherwise ClassCastException.
    return (JvmPatchableProgramRunner)myProvider.getRunner();
  }

  public CommonStrategy getParentConfiguration() {
    return (CommonStrategy)myProvider.getConfiguration();
  }
}
