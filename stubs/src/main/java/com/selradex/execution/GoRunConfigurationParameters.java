// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

/** The environment a Go run configuration gives its runs (the part of its settings that does not depend on its run state). */
public abstract class GoRunConfigurationParameters extends LocatableConfigurationBase {
  private final Map<String, String> myCustomEnvironment = new LinkedHashMap<>();

  protected GoRunConfigurationParameters(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  public Map<String, String> getCustomEnvironment() {
    return myCustomEnvironment;
  }

  public void setCustomEnvironment(Map<String, String> environment) {
    myCustomEnvironment.clear();
    myCustomEnvironment.putAll(environment);
  }
}
