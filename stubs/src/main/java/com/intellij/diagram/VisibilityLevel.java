// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import java.util.Comparator;

public class VisibilityLevel {
  public static final Comparator<VisibilityLevel> DUMMY_COMPARATOR = (o1, o2) -> 0;

  private final String name;
  private final String displayName;

  public VisibilityLevel(String name, String displayName) {
    this.name = name;
    this.displayName = displayName;
  }

  public VisibilityLevel(String name) {
    this(name, name);
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }
}
