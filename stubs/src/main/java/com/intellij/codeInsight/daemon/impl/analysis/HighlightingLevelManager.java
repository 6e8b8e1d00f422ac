// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

/** Which files are highlighted and inspected: every file here. */
public class HighlightingLevelManager {
  public static HighlightingLevelManager getInstance(com.intellij.openapi.project.Project project) {
    return new HighlightingLevelManager();
  }

  public boolean shouldInspect(com.intellij.psi.PsiElement element) {
    return true;
  }
}
