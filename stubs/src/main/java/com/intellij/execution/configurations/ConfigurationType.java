// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

public interface ConfigurationType {
  default String getId() {
    return getClass().getName();
  }

  default String getDisplayName() {
    return getId();
  }

  default ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[0];
  }
}
