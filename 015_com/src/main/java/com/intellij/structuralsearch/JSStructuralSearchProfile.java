package com.intellij.structuralsearch;

import com.intellij.psi.PsiElement;

public class JSStructuralSearchProfile {
  /** A leaf (such as a name) stands for a pattern variable or is matched by its text. */
  static boolean canBePatternVariable(PsiElement element) {
    return element.getFirstChild() == null;
  }
}
