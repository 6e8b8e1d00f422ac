// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.service.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.openapi.project.Project;

/** A run configuration that runs a task of an external build system. */
public class ExternalSystemRunConfiguration extends LocatableConfigurationBase {
  public ExternalSystemRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }
}
