// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

public interface ImplicitUsageProvider {
  default boolean isImplicitUsage(PsiElement element) {
    return false;
  }

  default boolean isImplicitRead(PsiElement element) {
    return false;
  }

  default boolean isImplicitWrite(PsiElement element) {
    return false;
  }
}
