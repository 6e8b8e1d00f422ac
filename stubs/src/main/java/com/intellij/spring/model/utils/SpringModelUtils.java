// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

import com.intellij.psi.PsiElement;
import com.intellij.spring.CommonSpringModel;

/** Finds the Spring model that an element belongs to. */
public class SpringModelUtils {
  public static SpringModelUtils getInstance() {
    return host.Registry.service(SpringModelUtils.class);
  }

  /** The model of the element's module: over all its file sets' models (empty where it has none). */
  public CommonSpringModel getSpringModel(PsiElement element) {
    com.intellij.openapi.module.Module module = element == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
    return module == null ? new CommonSpringModel() {} : com.intellij.spring.SpringManager.getInstance(module.getProject()).getCombinedModel(module);
  }

  /** The model of the class's own Spring configuration; the stand-in's is empty. */
  public CommonSpringModel getPsiClassSpringModel(com.intellij.psi.PsiClass psiClass) {
    return new CommonSpringModel() {};
  }

  /** The model of the bean's module that holds the bean (itself, or a bean of its element), else UNKNOWN. */
  public CommonSpringModel getSpringModelByBean(com.intellij.spring.model.CommonSpringBean bean) {
    PsiElement element = com.intellij.spring.model.BeanService.getInstance().createSpringBeanPointer(bean).getPsiElement();
    com.intellij.openapi.module.Module module = bean.getModule() != null || element == null ? bean.getModule()
      : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
    if (module == null) return com.intellij.spring.contexts.model.SpringModel.UNKNOWN;
    for (com.intellij.spring.contexts.model.SpringModel model : com.intellij.spring.SpringManager.getInstance(module.getProject()).getAllModels(module)) {
      if (!model.processByClass(new com.intellij.spring.model.SpringModelSearchParameters(),
                                pointer -> pointer.getSpringBean() != bean && (element == null || !element.equals(pointer.getPsiElement())))) {
        return model;
      }
    }
    return com.intellij.spring.contexts.model.SpringModel.UNKNOWN;
  }
}
