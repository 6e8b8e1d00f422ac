package com.intellij.spring.web.mvc.model;

import com.intellij.javaee.web.ServletMappingInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/** The Spring MVC model of a web application: its Spring models, servlet mapping, view resolvers, controllers, views' variables. */
public abstract class SpringMVCModel {
  /** A URL the application serves, as a completion variant. */
  public static class Variant {
  }

  public abstract @Nullable WebDirectoryElement findWebDirectoryElement(@NotNull String path);

  public abstract List<Variant> getAllUrls();

  public abstract Collection<SpringModel> getAllModels();

  public abstract Collection<SpringModel> getServletModels();

  public abstract @Nullable ServletMappingInfo getServletMappingInfo();

  /** Gives the processor the model variables a view sees (only the named one when a name is given); false once it stops. */
  public abstract boolean processVariables(PsiElement viewContext, Processor<PsiVariable> processor, @Nullable String nameHint);

  public abstract @Nullable Collection<PsiElement> resolveUrl(String url, @NotNull ServletMappingInfo info);

  public abstract List<ViewResolver> getViewResolvers();

  public abstract boolean hasUnknownResolvers();

  public abstract List<SpringBeanPointer> getControllers();
}
