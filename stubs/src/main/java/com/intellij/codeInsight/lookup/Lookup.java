// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** An open list of items. */
public interface Lookup {
  default boolean isCompletion() {
    return false;
  }

  default com.intellij.psi.PsiElement getPsiElement() {
    return null;
  }
}
