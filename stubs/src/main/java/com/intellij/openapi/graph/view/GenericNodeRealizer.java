// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.util.HashSet;
import java.util.Set;

public class GenericNodeRealizer extends NodeRealizer {
  public static class Factory {
    /**
     * Gives a new empty set on each call because no configuration is ever registered here, unlike
     * the platform's factory.
     */
    public Set getAvailableConfigurations() {
      return new HashSet();
    }

    public void removeConfiguration(String configuration) {
    }
  }

  public static class Statics {
    private static final Factory factory = new Factory();

    public static Factory getFactory() {
      return factory;
    }
  }
}
