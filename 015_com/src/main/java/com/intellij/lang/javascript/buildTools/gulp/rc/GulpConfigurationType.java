/*
 * Registers gulp as a run configuration type with a fixed id and a single factory. That factory's
 * template configuration is named "Gulp" and holds default settings.
 */
package com.intellij.lang.javascript.buildTools.gulp.rc;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** The run configuration type of gulp tasks, with its one factory. */
public class GulpConfigurationType implements ConfigurationType {
  /**
   * A single factory instance is kept, so getFactory and getConfigurationFactories hand out the
   * same object.
   */
  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override
    public RunConfiguration createTemplateConfiguration(Project project) {
      return new GulpRunConfiguration(project, this, "Gulp");
    }
  };

  public @NotNull ConfigurationFactory getFactory() {
    return myFactory;
  }

  @Override
  public String getId() {
    return "js.build_tools.gulp";
  }

  @Override
  public String getDisplayName() {
    return "Gulp.js";
  }

  @Override
  public ConfigurationFactory[] getConfigurationFactories() {
    // A new array is returned on each call, but it always holds that same factory.
    return new ConfigurationFactory[]{myFactory};
  }
}
