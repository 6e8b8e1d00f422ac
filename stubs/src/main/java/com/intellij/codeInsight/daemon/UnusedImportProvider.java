// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

public interface UnusedImportProvider {
  default boolean isUnusedImportEnabled(PsiElement element) {
    return true;
  }
}
