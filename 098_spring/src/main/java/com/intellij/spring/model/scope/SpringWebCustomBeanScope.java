/*
 * Adds the web-specific Spring bean scopes to a list supplied by the caller, depending on what the
 * module of a given PSI element can see. If the portlet base class is on the module's classpath,
 * "globalSession" is added. If the MVC dispatcher servlet is on the classpath, or failing that a
 * web facet declares a listener or filter that inherits from the request-context listener or
 * filter, "request" and "session" are added. The scope class reported to the framework is the
 * request-context listener.
 */
package com.intellij.spring.model.scope;

import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.utils.SpringCommonUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SpringWebCustomBeanScope extends SpringCustomBeanScope {
  @NonNls private static final String GENERIC_PORTLET_BEAN = "org.springframework.web.portlet.GenericPortletBean";
  @NonNls private static final String REQUEST_CONTEXT_LISTENER = "org.springframework.web.context.request.RequestContextListener";
  @NonNls private static final String REQUEST_CONTEXT_FILTER = "org.springframework.web.filter.RequestContextFilter";
  @NonNls private static final String MVC_DISPATCHER_SERVLET = "org.springframework.web.servlet.DispatcherServlet";

  @Override
  public String getScopeClassName() {
    return REQUEST_CONTEXT_LISTENER;
  }

  /**
   * Every path returns true. The assert requires that place belongs to a module. The models and
   * scopeClass arguments are not read here.
   */
  @Override
  public boolean process(List<SpringBeanScope> scopes, Set<SpringModel> models, @NotNull PsiClass scopeClass, PsiElement place) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(place);
    assert module != null;

    // This check is independent of the web-scope checks below, so a module can get globalSession,
    // request and session all together.
    if (SpringCommonUtils.findLibraryClass(module, GENERIC_PORTLET_BEAN) != null) {
      scopes.add(new SpringBeanScope("globalSession"));
    }

    // When the dispatcher servlet is found, no web facet is inspected at all.
    if (SpringCommonUtils.findLibraryClass(module, MVC_DISPATCHER_SERVLET) != null) {
      addWebScopes(scopes);
    } else {
      // Facets are scanned in order, and listeners are checked before filters. The first match
      // adds the web scopes and returns at once, so request and session are added at most once per
      // call.
      final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
      for (final WebFacet webFacet : webFacets) {
        final WebModel webModel = webFacet.getWebModel();
        for (CommonListener listener : webModel.getListeners()) {
          if (InheritanceUtil.isInheritor(listener.getPsiClass(), REQUEST_CONTEXT_LISTENER)) {
            addWebScopes(scopes);
            return true;
          }
        }
        for (CommonFilter filter : webModel.getFilters()) {
          if (InheritanceUtil.isInheritor(filter.getPsiClass(), REQUEST_CONTEXT_FILTER)) {
            addWebScopes(scopes);
            return true;
          }
        }
      }
    }

    return true;
  }

  /**
   * Both scopes are always added as a pair.
   */
  private static void addWebScopes(final List<SpringBeanScope> scopes) {
    scopes.add(new SpringBeanScope("request"));
    scopes.add(new SpringBeanScope("session"));
  }
}
