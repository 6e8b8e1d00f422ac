// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;

/** The Go plug-in's base of run configuration factories. */
public abstract class GoConfigurationFactoryBase extends ConfigurationFactory {
  protected GoConfigurationFactoryBase(ConfigurationType type) {
    super(type);
  }

  public String getId() {
    return getType().getId();
  }
}
