// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import java.util.Comparator;

public class AbstractUmlVisibilityManager implements DiagramVisibilityManager {
  private VisibilityLevel currentLevel;

  public VisibilityLevel[] getVisibilityLevels() {
    return new VisibilityLevel[0];
  }

  public VisibilityLevel getVisibilityLevel(Object element) {
    return null;
  }

  public Comparator<VisibilityLevel> getComparator() {
    return VisibilityLevel.DUMMY_COMPARATOR;
  }

  @Override
  public VisibilityLevel getCurrentVisibilityLevel() {
    // until one is chosen, a diagram opens on the first of the levels offered
    if (currentLevel == null && getVisibilityLevels().length > 0) return getVisibilityLevels()[0];
    return currentLevel;
  }

  public void setCurrentVisibilityLevel(VisibilityLevel level) {
    currentLevel = level;
  }
}
