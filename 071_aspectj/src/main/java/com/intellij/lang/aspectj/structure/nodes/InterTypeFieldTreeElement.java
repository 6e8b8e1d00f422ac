/*
 * Presents an inter-type field in the structure view as the target reference's text joined to the
 * field name by a dot.
 */
package com.intellij.lang.aspectj.structure.nodes;

import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;

/**
 * The structure view's node of an inter-type field: shown as "Target.name".
 */
public class InterTypeFieldTreeElement extends PsiTreeElementBase<PsiInterTypeField> {
  public InterTypeFieldTreeElement(PsiInterTypeField element) {
    super(element);
  }

  @Override
  public String getPresentableText() {
    PsiInterTypeField element = getElement();
    // A field x declared on target Point shows as "Point.x".
    return element.getInterTypeReference().getText() + "." + element.getName();
  }
}
