// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PathMacros {
  /**
   * A fixed singleton here, not the platform's application service.
   */
  private static final PathMacros instance = new PathMacros();
  private final Set<String> myIgnoredMacros = new LinkedHashSet<>();

  public static PathMacros getInstance() {
    return instance;
  }

  public synchronized void addIgnoredMacro(String name) {
    myIgnoredMacros.add(name);
  }

  public synchronized Collection<String> getIgnoredMacroNames() {
    return new LinkedHashSet<>(myIgnoredMacros);
  }
}
