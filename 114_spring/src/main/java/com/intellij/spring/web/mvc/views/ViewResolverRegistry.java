package com.intellij.spring.web.mvc.views;

import com.intellij.openapi.application.ApplicationManager;

/** The view resolver factories of Spring MVC and WebFlux: those parts register and the built-in ones. */
public abstract class ViewResolverRegistry {
  public static ViewResolverRegistry getInstance() {
    return ApplicationManager.getApplication().getService(ViewResolverRegistry.class);
  }

  public abstract ViewResolverFactory[] getAllFactories();

  /**
   * The view resolvers the factories make of the model's beans of a factory's bean class (or a subclass) that the
   * factory takes as its own.
   */
  public java.util.Set<ViewResolver> createViewResolvers(com.intellij.spring.CommonSpringModel model,
                                                        com.intellij.openapi.project.Project project) {
    java.util.Set<ViewResolver> result = new java.util.LinkedHashSet<>();
    for (ViewResolverFactory factory : getAllFactories()) {
      String beanClass = factory.getBeanClass();
      if (beanClass == null) continue;
      com.intellij.psi.PsiClass psiClass = com.intellij.psi.JavaPsiFacade.getInstance(project)
        .findClass(beanClass, com.intellij.psi.search.GlobalSearchScope.allScope(project));
      if (psiClass == null) continue;
      model.processByClass(com.intellij.spring.model.SpringModelSearchParameters.byClass(psiClass).withInheritors(), pointer -> {
        com.intellij.spring.model.CommonSpringBean bean = pointer.getSpringBean();
        com.intellij.psi.PsiClass candidate = pointer.getBeanClass();
        if (bean != null && candidate != null && factory.isMine(bean, candidate)) {
          result.addAll(factory.createViewResolvers(bean, model));
        }
        return true;
      });
    }
    return result;
  }
}
