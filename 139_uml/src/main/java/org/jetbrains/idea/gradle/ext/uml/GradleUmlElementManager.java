package org.jetbrains.idea.gradle.ext.uml;

import com.intellij.diagram.AbstractDiagramElementManager;

import org.jetbrains.annotations.Nullable;

/**
 * Tells the diagram which objects are Gradle elements and how to title and describe them.
 */
public class GradleUmlElementManager extends AbstractDiagramElementManager<GradleElement> {
  @Override
  public boolean isAcceptableAsNode(@Nullable Object element) {
    return element instanceof GradleElement;
  }

  @Nullable
  @Override
  public String getElementTitle(GradleElement element) {
    return element.getName();
  }

  @Nullable
  @Override
  public String getNodeTooltip(GradleElement element) {
    return element.getHtmlDescription();
  }
}
