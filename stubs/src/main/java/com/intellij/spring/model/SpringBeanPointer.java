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
}
