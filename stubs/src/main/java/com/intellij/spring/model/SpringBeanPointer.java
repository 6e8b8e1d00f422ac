// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model;

public interface SpringBeanPointer<T extends CommonSpringBean> {

  default com.intellij.psi.PsiClass getBeanClass() {
    return null;
  }

  default boolean isAbstract() {
    return false;
  }

  default String getName() {
    return null;
  }

  /** The bean's other names. */
  default String[] getAliases() {
    return new String[0];
  }

  default com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }

  default T getSpringBean() {
    return null;
  }

  default com.intellij.psi.PsiElement getPsiElement() {
    return null;
  }

  default boolean isValid() {
    return false;
  }
}
