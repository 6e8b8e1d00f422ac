// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public interface HighlightRangeExtension {
  default boolean isForceHighlightParents(com.intellij.psi.PsiFile file) {
    return false;
  }
}
