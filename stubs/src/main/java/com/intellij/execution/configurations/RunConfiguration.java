// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

public interface RunConfiguration extends RunProfile, Cloneable {
  default Project getProject() {
    return null;
  }

  default ConfigurationType getType() {
    return null;
  }

  default ConfigurationFactory getFactory() {
    return null;
  }

  default void setName(String name) {
  }

  default SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return null;
  }

  default void checkConfiguration() throws RuntimeConfigurationException {
  }

  /** What a run of a configuration that may run once does when it runs already. */
  enum RestartSingletonResult {
    ASK_AND_RESTART, RESTART, NO_FURTHER_ACTION
  }

  default RestartSingletonResult restartSingleton(com.intellij.execution.runners.ExecutionEnvironment environment) {
    return RestartSingletonResult.ASK_AND_RESTART;
  }
}
