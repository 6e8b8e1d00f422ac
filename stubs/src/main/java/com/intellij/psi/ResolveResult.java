// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface ResolveResult {

  default com.intellij.psi.PsiElement getElement() {
    return null;
  }

  default boolean isValidResult() {
    return true;
  }

  ResolveResult[] EMPTY_ARRAY = new ResolveResult[0];
}
