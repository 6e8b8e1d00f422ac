// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public class PsiElementResolveResult {

  public static TextRange createResults(com.intellij.psi.PsiElement[] p0) {
    return null;
  }

  public PsiElementResolveResult() {
  }

  public PsiElementResolveResult(com.intellij.psi.PsiElement p0) {
  }
}
