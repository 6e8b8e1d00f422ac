// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public class DiagramCategory {
  private final String name;

  public DiagramCategory(String name) {
    this.name = name;
  }

  public DiagramCategory(String name, javax.swing.Icon icon) {
    this(name);
  }

  /**
   * Drops the icon and flag, which the platform category keeps.
   */
  public DiagramCategory(String name, javax.swing.Icon icon, boolean enabledByDefault) {
    this(name);
  }

  public DiagramCategory(String name, javax.swing.Icon icon, boolean enabledByDefault, boolean nodeCategory) {
    this(name);
  }

  public String getName() {
    return name;
  }
}
