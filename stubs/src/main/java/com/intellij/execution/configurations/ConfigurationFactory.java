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

  /**
   * Gives null here, whereas in the platform this method is abstract and each factory supplies its
   * template.
   */
  public RunConfiguration createTemplateConfiguration(Project project) {
    return null;
  }

  /** A copy of the template under the name. */
  public RunConfiguration createConfiguration(String name, RunConfiguration template) {
    RunConfiguration configuration = template instanceof RunConfigurationBase<?> base ? base.clone() : template;
    if (name != null) configuration.setName(name);
    return configuration;
  }

  public String getId() {
    return getName();
  }

  public String getName() {
    return type == null ? null : type.getDisplayName();
  }

  public javax.swing.Icon getIcon() {
    return null;
  }

  public boolean isApplicable(com.intellij.openapi.project.Project project) {
    return true;
  }

  public RunConfigurationSingletonPolicy getSingletonPolicy() {
    return RunConfigurationSingletonPolicy.SINGLE_INSTANCE;
  }
}
