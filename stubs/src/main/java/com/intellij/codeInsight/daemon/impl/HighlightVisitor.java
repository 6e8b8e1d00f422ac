// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** Colours or marks a file element by element during the editor's highlighting; a copy per run ({@link #clone}). */
public interface HighlightVisitor {
  boolean suitableForFile(PsiFile file);

  void visit(PsiElement element);

  /** Keeps the holder the infos go to, runs the walk (the action), and answers whether it ran. */
  default boolean analyze(PsiFile file, boolean updateWholeFile, HighlightInfoHolder holder, Runnable action) {
    action.run();
    return true;
  }

  HighlightVisitor clone();
}
