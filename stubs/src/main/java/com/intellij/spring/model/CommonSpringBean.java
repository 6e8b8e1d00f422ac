// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

public interface CommonSpringBean {
  /** The file the bean is declared in, or null. */
  default com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }

  /** The module the bean is declared in, or null. */
  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  default String getBeanName() {
    return null;
  }

  default com.intellij.psi.PsiElement getIdentifyingPsiElement() {
    return null;
  }
}
