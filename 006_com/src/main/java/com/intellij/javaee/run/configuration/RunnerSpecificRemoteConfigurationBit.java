package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;

/** The per-runner settings of a remote run: none of its own. */
public class RunnerSpecificRemoteConfigurationBit extends RunnerSpecificConfigurationBit {
  public RunnerSpecificRemoteConfigurationBit(ConfigurationInfoProvider provider) {
    super(provider);
  }
}
