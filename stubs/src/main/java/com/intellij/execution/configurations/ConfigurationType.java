// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

public interface ConfigurationType {
  com.intellij.openapi.extensions.ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE_EP =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.configurationType");

  default String getId() {
    // A stub default; the platform's getId has no default.
    return getClass().getName();
  }

  default String getDisplayName() {
    return getId();
  }

  default ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[0];
  }

  default String getHelpTopic() {
    return null;
  }
}
