// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

public interface ImportOptimizer {
  default boolean supports(com.intellij.psi.PsiFile file) {
    return false;
  }

  Runnable processFile(com.intellij.psi.PsiFile file);
}
