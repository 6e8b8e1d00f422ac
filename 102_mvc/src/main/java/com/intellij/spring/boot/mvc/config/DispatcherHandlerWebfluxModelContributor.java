/*
 * Contributes a Webflux file set for a Spring Boot application class, but only when that class's
 * local annotation model holds at least one bean of the reactive DispatcherHandler class.
 * getFilesets resolves the model, looks up the handler class in the module's libraries, then
 * searches beans by that class. Any missing step yields an empty list. Otherwise it returns one
 * ServletFileSet containing the application class's file. isLibraryConfigured reports whether the
 * module has the Webflux library.
 */
package com.intellij.spring.boot.mvc.config;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.web.config.ServletFileSet;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DispatcherHandlerWebfluxModelContributor extends SpringBootAutoConfiguredModelContibutor {

  @NotNull
  @Override
  public List<SpringFileSet> getFilesets(@NotNull final SpringFacet springFacet, @NotNull final PsiClass springBootApplication) {
    final LocalAnnotationModel model = getSpringBootLocalModel(springBootApplication, springFacet.getModule());
    if (model == null) {
      return Collections.emptyList();
    }
    // Null when the module's libraries do not provide this class, so no bean search can run.
    final PsiClass dispatcherHandlerClass =
      SpringCommonUtils.findLibraryClass(springFacet.getModule(), "org.springframework.web.reactive.DispatcherHandler");
    if (dispatcherHandlerClass == null) {
      return Collections.emptyList();
    }
    // Matches beans by their class rather than by name, so any bean name for the handler
    // qualifies.
    final List<SpringBeanPointer> beans = SpringModelSearchers
      .findBeans(model, SpringModelSearchParameters.BeanClass.byClass(dispatcherHandlerClass));
    if (beans.isEmpty()) {
      return Collections.emptyList();
    }
    // No servlet is passed here; for an application class named DemoApp the set is labelled
    // "DemoApp Webflux".
    final SpringFileSet springBootMvcFileSet = new ServletFileSet("spring-boot-webflux",
                                                                  springBootApplication.getName() + " Webflux",
                                                                  null,
                                                                  springFacet);
    ServletFileSet.addInFileset(springBootMvcFileSet, springBootApplication.getContainingFile());
    return Collections.singletonList(springBootMvcFileSet);
  }

  @Override
  protected boolean isLibraryConfigured(@NotNull Module module) {
    return SpringMvcLibraryUtil.hasWebfluxLibrary(module);
  }

}
