/*
 * Builds an MVC file set for a Spring Boot application whose auto-configuration defines the
 * dispatcher servlet. getFilesets needs the application's local annotation model. That model must
 * contain both the dispatcher servlet registration configuration bean, whose name depends on the
 * Spring Boot version, and the "dispatcherServlet" bean. If any of these is missing, the result is
 * an empty list. Otherwise the servlet bean's defining PSI element becomes a servlet mapped to
 * "/". That servlet goes into a single ServletFileSet, which also gets the application class's
 * file. isLibraryConfigured checks for the Spring MVC library.
 */
package com.intellij.spring.boot.mvc.config;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.contexts.model.LocalAnnotationModel;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.web.config.ServletFileSet;
import com.intellij.spring.web.config.anno.PsiBasedServlet;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DispatcherServletAutoConfigurationWebModelContributor extends SpringBootAutoConfiguredModelContibutor {

  /**
   * Used both as the bean name searched in the model and as the name of the created servlet.
   */
  @NonNls private static final String DISPATCHER_SERVLET_NAME = "dispatcherServlet";

  @NotNull
  @Override
  public List<SpringFileSet> getFilesets(@NotNull final SpringFacet springFacet, @NotNull final PsiClass springBootApplication) {
    final LocalAnnotationModel model = getSpringBootLocalModel(springBootApplication, springFacet.getModule());
    if (model == null) {
      return Collections.emptyList();
    }
    // The registration configuration bean is required first; without it the servlet bean is not
    // even looked up.
    final SpringBeanPointer<?> dispatcherServletRegistrationConfiguration =
      SpringModelSearchers.findBean(model, getDispatcherServletRegistrationConfigurationBeanName(springFacet.getModule()));
    if (dispatcherServletRegistrationConfiguration == null) {
      return Collections.emptyList();
    }
    final SpringBeanPointer<?> dispatcherServlet = SpringModelSearchers.findBean(model, DISPATCHER_SERVLET_NAME);
    if (dispatcherServlet == null) {
      return Collections.emptyList();
    }
    final CommonSpringBean dispatcherServletBean = dispatcherServlet.getSpringBean();
    // The bean must be member-based so its PSI element can be taken; with assertions off, any
    // other bean type fails at the cast below with ClassCastException.
    assert dispatcherServletBean instanceof JamPsiMemberSpringBean;
    final PsiElement dispatcherServletMethod = ((JamPsiMemberSpringBean)dispatcherServletBean).getPsiElement();
    // The same bean-defining element is passed for two constructor arguments, and the servlet is
    // mapped to the root pattern "/".
    final CommonServlet servlet =
      new PsiBasedServlet(DISPATCHER_SERVLET_NAME, dispatcherServlet.getBeanClass(), dispatcherServletMethod, dispatcherServletMethod,
                          new String[]{"/"});
    // For an application class named DemoApp the set is labelled "DemoApp MVC".
    final SpringFileSet springBootMvcFileSet = new ServletFileSet("spring-boot-dispatcherServletAutoConfiguration-mvc",
                                                                  springBootApplication.getName() + " MVC",
                                                                  servlet,
                                                                  springFacet);
    ServletFileSet.addInFileset(springBootMvcFileSet, springBootApplication.getContainingFile());
    return Collections.singletonList(springBootMvcFileSet);
  }

  @Override
  protected boolean isLibraryConfigured(@NotNull Module module) {
    return SpringMvcLibraryUtil.hasSpringMvcLibrary(module);
  }

  // The nested registration configuration bean has a different name before Spring Boot 1.4.0.
  @NotNull
  private static String getDispatcherServletRegistrationConfigurationBeanName(final Module module) {
    // For example, a module on Spring Boot 1.3.x fails this check and gets the
    // "DispatcherServletConfiguration" name, while 1.4.0 or later gets the registration name.
    if (SpringBootLibraryUtil.isAtLeastVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_1_4_0)) {
      return "dispatcherServletAutoConfiguration.DispatcherServletRegistrationConfiguration";
    }
    else {
      return "dispatcherServletAutoConfiguration.DispatcherServletConfiguration";
    }
  }
}
