/*
 * Presents an inter-type method in the structure view as the target reference's text, a dot and
 * the method name, without parameters.
 */
package com.intellij.lang.aspectj.structure.nodes;

import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;

/**
 * The structure view's node of an inter-type method: shown as "Target.name".
 */
public class InterTypeMethodTreeElement extends PsiTreeElementBase<PsiInterTypeMethod> {
  public InterTypeMethodTreeElement(PsiInterTypeMethod element) {
    super(element);
  }

  @Override
  public String getPresentableText() {
    PsiInterTypeMethod element = getElement();
    // A method move declared on target Point shows as "Point.move".
    return element.getInterTypeReference().getText() + "." + element.getName();
  }
}
