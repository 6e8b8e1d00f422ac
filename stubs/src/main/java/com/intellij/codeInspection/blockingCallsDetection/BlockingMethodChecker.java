// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.blockingCallsDetection;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;

public interface BlockingMethodChecker {
  default boolean isApplicable(PsiFile file) {
    return false;
  }

  boolean isMethodBlocking(PsiMethod method);

  default LocalQuickFix[] getQuickFixesFor(PsiElement element) {
    return LocalQuickFix.EMPTY_ARRAY;
  }
}
