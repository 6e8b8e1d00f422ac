/*
 * Supplies implicit Spring beans to modules that have a web facet. It registers the servlet
 * context, servlet config, HTTP request, HTTP session and web application context, each under a
 * fixed bean name.
 */
package com.intellij.spring.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBeansProviderBase;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the pre-defined beans available in Web applications.
 */
public class SpringWebImplicitBeansProvider extends SpringImplicitBeansProviderBase {

  @Override
  public boolean accepts(@NotNull final Module module) {
    // A module with no web facet receives none of these beans from this provider.
    return !WebFacet.getInstances(module).isEmpty();
  }

  @NotNull
  @Override
  public String getProviderName() {
    return "Spring Web";
  }

  @Override
  protected Collection<CommonSpringBean> getImplicitBeans(@NotNull final Module module) {
    // Each bean is registered through addImplicitLibraryBean with its fully qualified class name
    // and bean name. The initial capacity leaves room for the five calls below.
    final Set<CommonSpringBean> result = new HashSet<>(5);
    addImplicitLibraryBean(result, module, "javax.servlet.ServletContext", "servletContext");
    addImplicitLibraryBean(result, module, "javax.servlet.ServletConfig", "servletConfig");
    addImplicitLibraryBean(result, module, "javax.servlet.http.HttpServletRequest", "httpServletRequest");
    addImplicitLibraryBean(result, module, "javax.servlet.http.HttpSession", "httpSession");

    addImplicitLibraryBean(result, module, "org.springframework.web.context.WebApplicationContext", "webApplicationContext");

    return result;
  }

}
