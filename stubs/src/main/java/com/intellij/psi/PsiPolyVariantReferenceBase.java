// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiPolyVariantReferenceBase<T> {

  public PsiPolyVariantReferenceBase() {
  }

  public PsiPolyVariantReferenceBase(com.intellij.psi.PsiElement p0, com.intellij.openapi.util.TextRange p1, boolean p2) {
  }
}
