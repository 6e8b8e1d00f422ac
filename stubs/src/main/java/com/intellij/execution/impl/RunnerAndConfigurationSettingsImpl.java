// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;

public class RunnerAndConfigurationSettingsImpl implements RunnerAndConfigurationSettings {
  private final RunConfiguration configuration;
  private final ConfigurationFactory factory;
  private boolean temporary;

  public RunnerAndConfigurationSettingsImpl(RunConfiguration configuration, ConfigurationFactory factory) {
    this.configuration = configuration;
    this.factory = factory;
  }

  @Override
  public RunConfiguration getConfiguration() {
    return configuration;
  }

  public ConfigurationFactory getFactory() {
    return factory;
  }

  @Override
  public boolean isTemporary() {
    return temporary;
  }

  @Override
  public void setTemporary(boolean temporary) {
    this.temporary = temporary;
  }
}
