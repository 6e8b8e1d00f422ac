// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public final class SharedPsiElementImplUtil {
  private SharedPsiElementImplUtil() {
  }

  /** The references the element has itself (its getReference). */
  public static PsiReference[] getReferences(PsiElement element) {
    PsiReference reference = element.getReference();
    return reference == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{reference};
  }
}
