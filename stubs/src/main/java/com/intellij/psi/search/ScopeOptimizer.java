// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

/** Narrows the scope in which an element's uses are searched; null leaves it as it is. */
public interface ScopeOptimizer {
  SearchScope getRestrictedUseScope(PsiElement element);
}
