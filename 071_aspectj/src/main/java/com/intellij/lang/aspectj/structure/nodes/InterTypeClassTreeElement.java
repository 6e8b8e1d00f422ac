/*
 * Presents an inter-type class in the structure view by prefixing its name with the text of its
 * target type reference.
 */
package com.intellij.lang.aspectj.structure.nodes;

import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;

/**
 * The structure view's node of an inter-type class: shown as "Target.name".
 */
public class InterTypeClassTreeElement extends PsiTreeElementBase<PsiInterTypeClass> {
  public InterTypeClassTreeElement(PsiInterTypeClass element) {
    super(element);
  }

  @Override
  public String getPresentableText() {
    PsiInterTypeClass element = getElement();
    // A class Inner declared on target Outer shows as "Outer.Inner".
    return element.getInterTypeReference().getText() + "." + element.getName();
  }
}
