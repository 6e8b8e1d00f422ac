// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import java.util.ArrayList;
import java.util.List;

public class ContributedConfigurationsList<C extends ContributedConfigurationBase> {
  private final List<C> myConfigs = new ArrayList<>();

  public void addConfig(C config) {
    myConfigs.add(config);
  }

  public List<C> resolvedConfigs() {
    return new ArrayList<>(myConfigs);
  }

  /** The first configuration of the class. */
  public <T extends C> T findByType(Class<T> type) {
    for (C config : myConfigs) if (type.isInstance(config)) return type.cast(config);
    return null;
  }

  /** The configuration of that display name, or null. */
  public C findByName(String name) {
    for (C config : myConfigs) if (config.getDisplayName().equals(name)) return config;
    return null;
  }
}
