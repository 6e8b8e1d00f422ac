// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.lang;

import com.intellij.psi.PsiElement;

public interface ElementsHandler {
  default boolean isEnabledOnElements(PsiElement[] elements) {
    return false;
  }
}
