// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] myScope;

  public LocalSearchScope(PsiElement... scope) {
    myScope = scope;
  }

  /** The elements' scope (the display name and the flag do not change what the stand-in's scope holds). */
  public LocalSearchScope(PsiElement[] scope, String displayName, boolean ignoreInjectedPsi) {
    this(scope);
  }

  public PsiElement[] getScope() {
    return myScope;
  }
}
