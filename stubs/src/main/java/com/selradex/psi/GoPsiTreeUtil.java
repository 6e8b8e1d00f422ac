// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public class GoPsiTreeUtil {
  public static com.intellij.psi.SyntaxTraverser<com.intellij.psi.PsiElement> goTraverser() {
    return com.intellij.psi.SyntaxTraverser.psiTraverser();
  }
}
