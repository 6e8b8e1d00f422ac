// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public class ConfigurationFactory {
  private final ConfigurationType type;

  protected ConfigurationFactory(ConfigurationType type) {
    this.type = type;
  }

  public ConfigurationType getType() {
    return type;
  }

  public RunConfiguration createTemplateConfiguration(Project project) {
    return null;
  }
}
