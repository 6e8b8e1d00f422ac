// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

import java.util.ArrayList;
import java.util.Collection;

public class ConfigurationNode {
  private String configurationName;
  private Collection<ComponentNode> children = new ArrayList<>();

  public ConfigurationNode() {
  }

  public ConfigurationNode(String configurationName) {
    this.configurationName = configurationName;
  }

  public String getConfigurationName() {
    return configurationName;
  }

  public Collection<ComponentNode> getChildren() {
    return children;
  }
}
