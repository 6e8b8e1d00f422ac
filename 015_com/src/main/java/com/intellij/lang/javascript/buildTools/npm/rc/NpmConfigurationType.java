/*
 * Declares the npm run configuration type with a single factory, which makes template
 * configurations as NpmRunConfiguration named "npm".
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/** The run configuration type of npm scripts and commands, with its one factory. */
public class NpmConfigurationType implements ConfigurationType {
  /**
   * There is one factory per type instance; getFactory and getConfigurationFactories both hand out
   * this same object.
   */
  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new NpmRunConfiguration(project, this, "npm");
    }
  };

  public @NotNull ConfigurationFactory getFactory() {
    return myFactory;
  }

  @Override
  public String getId() {
    return "js.build_tools.npm";
  }

  @Override
  public String getDisplayName() {
    return "npm";
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    return new ConfigurationFactory[]{myFactory};
  }
}
