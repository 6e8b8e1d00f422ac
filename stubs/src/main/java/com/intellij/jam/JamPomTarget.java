// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

import com.intellij.psi.DelegatePsiTarget;
import com.intellij.psi.PsiTarget;

/** The target of a JAM element named by a string attribute: it stands for the attribute's value in the code (the name literal). */
public class JamPomTarget extends DelegatePsiTarget implements PsiTarget {
  private final JamElement myElement;
  private final JamStringAttributeElement<?> myAttributeElement;

  public JamPomTarget(JamElement element, JamStringAttributeElement<?> attributeElement) {
    super(attributeElement.getPsiElement());
    myElement = element;
    myAttributeElement = attributeElement;
  }
}
