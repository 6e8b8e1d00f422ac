// Stand-in for the host platform: only what the parts call.
package com.selradex.execution.testing;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.selradex.execution.GoModuleBasedConfiguration;
import com.selradex.execution.GoRunConfigurationBase;

/** The Go plug-in's run configuration of go test. */
public class GoTestRunConfiguration extends GoRunConfigurationBase<RunProfileState> {
  public GoTestRunConfiguration(String name, GoModuleBasedConfiguration configurationModule, ConfigurationFactory factory) {
    super(name, configurationModule, factory);
  }

  @Override
  protected RunProfileState newRunningState(ExecutionEnvironment env, Module module) {
    return null;
  }
}
