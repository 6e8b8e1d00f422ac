// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class UastReferenceProvider {
  public PsiReference[] getReferencesByElement(org.jetbrains.uast.UElement element, com.intellij.util.ProcessingContext context) {
    return PsiReference.EMPTY_ARRAY;
  }
}
