package com.intellij.spring.web.mvc.services;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;

import org.jetbrains.annotations.NotNull;

import com.intellij.spring.web.config.ServletFileSet;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.spring.web.mvc.views.ViewResolverRegistry;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class SpringMvcServiceImpl extends SpringMvcService {
  /** The beans of the module's Spring models whose class is one of the module's controller classes. */
  @Override
  public @NotNull Set<SpringBeanPointer<?>> getControllers(@NotNull Module module) {
    Set<SpringBeanPointer<?>> result = new LinkedHashSet<>();
    Set<SpringModel> models = SpringManager.getInstance(module.getProject()).getAllModels(module);
    if (models.isEmpty()) return result;
    for (PsiClass controller : SpringMvcUtils.getControllerClasses(module)) {
      SpringModelSearchParameters.BeanClass parameters = SpringModelSearchParameters.byClass(controller);
      for (SpringModel model : models) {
        model.processByClass(parameters, pointer -> {
          result.add(pointer);
          return true;
        });
      }
    }
    return result;
  }

  /** The view resolvers the registered factories make of the view resolver beans of the module's Spring models. */
  @Override
  public @NotNull Collection<ViewResolver> getViewResolvers(@NotNull Module module) {
    Set<ViewResolver> result = new LinkedHashSet<>();
    for (SpringModel model : SpringManager.getInstance(module.getProject()).getAllModels(module)) {
      result.addAll(ViewResolverRegistry.getInstance().createViewResolvers(model, module.getProject()));
    }
    return result;
  }

  /** The module's Spring models of a dispatcher servlet's context (their file set is a servlet's). */
  public static @NotNull Collection<SpringModel> getServletModels(@NotNull Module module) {
    Set<SpringModel> result = new LinkedHashSet<>();
    for (SpringModel model : SpringManager.getInstance(module.getProject()).getAllModels(module)) {
      if (model.getFileSet() instanceof ServletFileSet) result.add(model);
    }
    return result;
  }
}
