package com.intellij.spring.web.mvc.services;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.spring.model.SpringBeanPointer;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** The Spring MVC parts of a module's Spring models. */
public abstract class SpringMvcService {
  public static SpringMvcService getInstance() {
    return ApplicationManager.getApplication().getService(SpringMvcService.class);
  }

  /** The controller beans of the module's Spring models. */
  public abstract @NotNull Set<SpringBeanPointer<?>> getControllers(@NotNull Module module);

  /** The view resolvers the registered factories make of the view resolver beans of the module's Spring models. */
  public abstract @NotNull java.util.Collection<com.intellij.spring.web.mvc.views.ViewResolver> getViewResolvers(@NotNull Module module);
}
