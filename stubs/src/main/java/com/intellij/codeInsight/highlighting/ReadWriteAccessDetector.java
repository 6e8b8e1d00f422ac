// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** Tells whether a place reads or writes what it names (`readWriteAccessDetector`). */
public abstract class ReadWriteAccessDetector {
  public enum Access { Read, Write, ReadWrite }

  public boolean isReadWriteAccessible(PsiElement element) {
    return false;
  }

  public boolean isDeclarationWriteAccess(PsiElement element) {
    return false;
  }

  public Access getReferenceAccess(PsiElement referencedElement, PsiReference reference) {
    return Access.Read;
  }

  public Access getExpressionAccess(PsiElement expression) {
    return Access.Read;
  }
}
