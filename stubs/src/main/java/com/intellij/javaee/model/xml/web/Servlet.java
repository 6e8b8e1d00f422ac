// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

/** A servlet that web.xml declares. */
public interface Servlet extends DomElement, CommonServlet {
  @NameValue
  @Override
  GenericDomValue<String> getServletName();

  GenericDomValue<com.intellij.psi.PsiClass> getServletClass();

  /** The servlet's class: its servlet-class value. */
  @Override
  default com.intellij.psi.PsiClass getPsiClass() {
    return getServletClass().getValue();
  }

  /** The URL patterns of the file's servlet-mappings that name the servlet. */
  @Override
  default java.util.List<? extends com.intellij.util.xml.GenericValue<String>> getUrlPatterns() {
    java.util.List<GenericDomValue<String>> patterns = new java.util.ArrayList<>();
    WebApp app = getParentOfType(WebApp.class, true);
    String name = getServletName().getStringValue();
    if (app == null || name == null) return patterns;
    for (ServletMapping mapping : app.getServletMappings()) {
      if (name.equals(mapping.getServletName().getStringValue())) patterns.addAll(mapping.getUrlPatterns());
    }
    return patterns;
  }

  @Override
  default boolean isValid() {
    return DomElement.super.isValid();
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return DomElement.super.getModule();
  }

  GenericDomValue<Integer> getLoadOnStartup();
}
