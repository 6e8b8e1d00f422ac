// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;

public abstract class PsiReferenceProvider {
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    return PsiReference.EMPTY_ARRAY;
  }
}
