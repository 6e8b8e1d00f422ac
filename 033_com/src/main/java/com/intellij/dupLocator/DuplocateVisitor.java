package com.intellij.dupLocator;

import com.intellij.psi.PsiElement;

/**
 * A profile's walker that hashes the code of each visited file; told when every file is visited.
 */
public interface DuplocateVisitor {
  void visitNode(PsiElement node);

  void hashingFinished();
}
