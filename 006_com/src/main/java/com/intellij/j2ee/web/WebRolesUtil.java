/*
 * Scans the web model of a class's web facet for the first servlet, or filter, whose declared
 * class string equals the class's qualified name, and wraps that entry in a role. Either lookup
 * gives null when nothing matches.
 */
package com.intellij.j2ee.web;

import com.intellij.j2ee.web.filter.role.FilterClassRole;
import com.intellij.j2ee.web.servlet.role.ServletClassRole;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.Nullable;

/**
 * The web roles of a class: the servlet or filter of its module's web facet whose descriptor names it
 * as the servlet's or filter's class.
 */
public class WebRolesUtil {
  @Nullable
  public static ServletClassRole getServletRole(PsiClass psiClass) {
    final WebFacet webFacet = WebUtil.getWebFacet(psiClass);
    final String name = psiClass.getQualifiedName();
    // A class with no web facet, or with no qualified name such as an anonymous or local class,
    // has no role.
    if (webFacet == null || name == null) return null;
    for (CommonServlet servlet : webFacet.getWebModel().getServlets()) {
      // Only entries that are Servlet DOM elements are compared, by exact string, in model order;
      // the first match wins.
      if (servlet instanceof Servlet && name.equals(((Servlet)servlet).getServletClass().getStringValue())) {
        return new ServletClassRole((Servlet)servlet);
      }
    }
    return null;
  }

  @Nullable
  public static FilterClassRole getFilterRole(PsiClass psiClass) {
    final WebFacet webFacet = WebUtil.getWebFacet(psiClass);
    final String name = psiClass.getQualifiedName();
    if (webFacet == null || name == null) return null;
    for (CommonFilter filter : webFacet.getWebModel().getFilters()) {
      // Same rule as for servlets, applied over the filters.
      if (filter instanceof Filter && name.equals(((Filter)filter).getFilterClass().getStringValue())) {
        return new FilterClassRole((Filter)filter);
      }
    }
    return null;
  }
}
