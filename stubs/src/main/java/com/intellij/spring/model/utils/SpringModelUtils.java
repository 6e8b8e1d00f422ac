// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.psi.PsiElement;
import com.intellij.spring.CommonSpringModel;

/** Finds the Spring model that an element belongs to. */
public class SpringModelUtils {
  public static SpringModelUtils getInstance() {
    return host.Registry.service(SpringModelUtils.class);
  }

  /** The model of the element's module; the stand-in's is empty. */
  public CommonSpringModel getSpringModel(PsiElement element) {
    return new CommonSpringModel() {};
  }

  /** The model of the class's own Spring configuration; the stand-in's is empty. */
  public CommonSpringModel getPsiClassSpringModel(com.intellij.psi.PsiClass psiClass) {
    return new CommonSpringModel() {};
  }

  /** The model that the bean belongs to; the stand-in knows none. */
  public CommonSpringModel getSpringModelByBean(com.intellij.spring.model.CommonSpringBean bean) {
    return com.intellij.spring.contexts.model.SpringModel.UNKNOWN;
  }
}
