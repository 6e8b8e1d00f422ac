// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.blockingCallsDetection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface NonBlockingContextChecker {
  default boolean isApplicable(PsiFile file) {
    return false;
  }

  boolean isContextNonBlockingFor(PsiElement element);
}
