// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public class AbstractDiagramNodeContentManager implements DiagramNodeContentManager {
  private final java.util.Set<DiagramCategory> enabled = new java.util.HashSet<>();

  public void setEnabled(DiagramCategory category, boolean value) {
    if (value) enabled.add(category);
    else enabled.remove(category);
  }

  public boolean isEnabled(DiagramCategory category) {
    return enabled.contains(category);
  }
}
