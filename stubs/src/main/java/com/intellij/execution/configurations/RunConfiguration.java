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

  default void setName(String name) {
  }

  default SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    return null;
  }

  default void checkConfiguration() throws RuntimeConfigurationException {
  }
}
