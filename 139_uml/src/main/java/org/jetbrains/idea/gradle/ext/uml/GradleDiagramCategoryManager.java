package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.extras.custom.CommonDiagramExtras;

/**
 * Offers the one content category the data model reads: showing only the paths to the root.
 */
public class GradleDiagramCategoryManager extends AbstractDiagramNodeContentManager {
  private static final DiagramCategory[] CATEGORIES = {CommonDiagramExtras.PATH_TO_ROOT};

  @Override
  public DiagramCategory[] getContentCategories() {
    return CATEGORIES;
  }
}
