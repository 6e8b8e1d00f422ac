// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** The references of one place taken together; it resolves as the first of them that resolves. */
public class PsiMultiReference implements PsiReference {
  private final PsiReference[] myReferences;
  private final PsiElement myElement;

  public PsiMultiReference(PsiReference[] references, PsiElement element) {
    myReferences = references;
    myElement = element;
  }

  public PsiReference[] getReferences() {
    return myReferences;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myReferences.length == 0 ? null : myReferences[0].getRangeInElement();
  }

  @Override
  public PsiElement resolve() {
    for (PsiReference reference : myReferences) {
      PsiElement target = reference.resolve();
      if (target != null) return target;
    }
    return null;
  }
}
