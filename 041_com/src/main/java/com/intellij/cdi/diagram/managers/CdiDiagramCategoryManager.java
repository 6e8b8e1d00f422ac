/*
 * Sorts a bean node's members into @Inject and @Produces sections. Injection point descriptors go
 * under INJECTION_POINTS, and PSI members annotated with the CDI Produces annotation go under
 * PRODUCERS.
 */
package com.intellij.cdi.diagram.managers;

import com.intellij.cdi.beans.InjectionPointDescriptor;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiMember;

import icons.JavaUltimateIcons;

/**
 * Manages diagram nodes content by CDI specific categories.
 *
 * @see com.intellij.diagram.DiagramNodeContentManager
 */
public class CdiDiagramCategoryManager extends AbstractDiagramNodeContentManager {

  public static final DiagramCategory PRODUCERS = new DiagramCategory("@Produces", JavaUltimateIcons.Cdi.BeanFactory, true, true);
  public static final DiagramCategory INJECTION_POINTS = new DiagramCategory("@Inject", AllIcons.Nodes.Plugin, true, true);
  public static final DiagramCategory DECORATORS = new DiagramCategory("@Decorator", JavaUltimateIcons.Cdi.Decorator, true, true);

  private static final DiagramCategory[] CATEGORIES = {
    INJECTION_POINTS,
    PRODUCERS,
    DECORATORS
  };

  public DiagramCategory[] getContentCategories() {
    return CATEGORIES;
  }

  /**
   * Any category other than INJECTION_POINTS and PRODUCERS, DECORATORS included, answers false for
   * every element.
   */
  public boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation) {
    if (INJECTION_POINTS.equals(category)) {
      return element instanceof InjectionPointDescriptor;
    } else if (PRODUCERS.equals(category)) {
      // The instanceof test comes first, so the cast to PsiMember happens only for members, and
      // every other element type yields false.
      return element instanceof PsiMember && AnnotationUtil.isAnnotated((PsiMember)element, "javax.enterprise.inject.Produces", 1);
    } else {
      return false;
    }
  }
}
