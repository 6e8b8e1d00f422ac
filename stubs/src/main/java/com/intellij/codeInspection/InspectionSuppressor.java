// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

/** Tells whether an inspection is suppressed at an element, and gives the fixes that suppress it there. */
public interface InspectionSuppressor {
  boolean isSuppressedFor(PsiElement element, String toolId);

  default SuppressQuickFix[] getSuppressActions(PsiElement element, String toolId) {
    return SuppressQuickFix.EMPTY_ARRAY;
  }
}
