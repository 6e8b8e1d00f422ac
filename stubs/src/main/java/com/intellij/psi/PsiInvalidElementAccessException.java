// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {

  public PsiInvalidElementAccessException(com.intellij.psi.PsiElement element) {
  }

  public PsiInvalidElementAccessException(com.intellij.psi.PsiElement element, String message) {
    super(message);
  }
}
