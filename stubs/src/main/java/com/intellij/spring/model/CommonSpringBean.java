// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

public interface CommonSpringBean {
  default String getBeanName() {
    return null;
  }

  default com.intellij.psi.PsiElement getIdentifyingPsiElement() {
    return null;
  }
}
