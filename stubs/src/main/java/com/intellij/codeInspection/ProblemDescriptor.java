// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public interface ProblemDescriptor {
  ProblemDescriptor[] EMPTY_ARRAY = new ProblemDescriptor[0];

  default PsiElement getPsiElement() {
    return null;
  }

  /** The problem's range in its element; null for the whole element. */
  default com.intellij.openapi.util.TextRange getTextRangeInElement() {
    return null;
  }


  default String getDescriptionTemplate() {
    return "";
  }

  default LocalQuickFix[] getFixes() {
    return LocalQuickFix.EMPTY_ARRAY;
  }

  default ProblemHighlightType getHighlightType() {
    return ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  default PsiElement getStartElement() {
    return getPsiElement();
  }

  default PsiElement getEndElement() {
    return getStartElement();
  }
}
