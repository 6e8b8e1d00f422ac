// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

/** Adds to the scope where an element may be used, beyond its language's own rules. */
public abstract class UseScopeEnlarger {
  public SearchScope getAdditionalUseScope(PsiElement element) {
    return null;
  }
}
