// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;

/** Told when an element a run configuration names is moved or renamed. */
public interface RefactoringElementListener {
  void elementMoved(PsiElement newElement);

  void elementRenamed(PsiElement newElement);
}
