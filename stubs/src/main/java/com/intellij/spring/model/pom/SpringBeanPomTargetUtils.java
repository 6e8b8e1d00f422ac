// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.pom;

import com.intellij.psi.PsiElement;
import com.intellij.spring.model.CommonSpringBean;

public class SpringBeanPomTargetUtils {
  public static CommonSpringBean getSpringBean(PsiElement element) {
    return null;
  }
}
