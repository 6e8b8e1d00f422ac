// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

/** A fix that suppresses an inspection at an element. */
public interface SuppressQuickFix extends LocalQuickFix {
  SuppressQuickFix[] EMPTY_ARRAY = new SuppressQuickFix[0];

  default boolean isAvailable(com.intellij.openapi.project.Project project, PsiElement context) {
    return true;
  }
}
