/*
 * Tells the diagram which objects may be nodes (bean descriptors only) and how to title them.
 */
package com.intellij.cdi.diagram.managers;

import com.intellij.cdi.beans.CdiBeanDescriptor;
import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiType;

/** The CDI diagram's elements are beans, titled by their class, field or method name (else their type). */
public class CdiDiagramElementManager extends AbstractDiagramElementManager<CdiBeanDescriptor<?>> {
  @Override
  public boolean isAcceptableAsNode(Object element) {
    return element instanceof CdiBeanDescriptor;
  }

  /**
   * A named identifying element wins, so a producer method create returning Foo is titled create.
   * An element with no name falls back to the bean type's presentable text. If that type is null
   * too, an empty string is returned.
   */
  @Override
  public String getElementTitle(CdiBeanDescriptor<?> descriptor) {
    PsiElement element = descriptor.getIdentifyingElement();
    if (element instanceof PsiNamedElement named && named.getName() != null) return named.getName();
    PsiType type = descriptor.getType();
    return type == null ? "" : type.getPresentableText();
  }

  /**
   * The tooltip repeats the title, so a change to getElementTitle changes both.
   */
  @Override
  public String getNodeTooltip(CdiBeanDescriptor<?> descriptor) {
    return getElementTitle(descriptor);
  }
}
