// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import java.util.HashSet;
import java.util.Set;

/** Experimental features; none is on unless turned on. */
public class Experiments {
  private final Set<String> myEnabled = new HashSet<>();

  public static Experiments getInstance() {
    return host.Registry.service(Experiments.class);
  }

  public boolean isFeatureEnabled(String featureId) {
    return myEnabled.contains(featureId);
  }

  public void setFeatureEnabled(String featureId, boolean enabled) {
    if (enabled) myEnabled.add(featureId);
    else myEnabled.remove(featureId);
  }
}
