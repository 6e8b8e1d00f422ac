// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {

  interface InjectedPsiVisitor {
    void visit(com.intellij.psi.PsiFile injectedPsi, java.util.List<Object> places);
  }
}
