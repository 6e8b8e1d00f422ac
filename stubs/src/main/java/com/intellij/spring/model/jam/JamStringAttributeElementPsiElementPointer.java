// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiElement;
import com.intellij.xml.util.PsiElementPointer;

/** Points at a JAM string attribute's value, of the given JAM element. */
public class JamStringAttributeElementPsiElementPointer implements PsiElementPointer {
  private final JamStringAttributeElement<?> myAttribute;

  public JamStringAttributeElementPsiElementPointer(JamStringAttributeElement<?> attribute, JamElement owner) {
    myAttribute = attribute;
  }

  @Override
  public PsiElement getPsiElement() {
    return myAttribute.getPsiElement();
  }
}
