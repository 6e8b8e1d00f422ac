/*
 * Builds a module's lists of servlets, servlet mappings, filters and listeners by merging three
 * sources through one generic helper. The sources are the deployment descriptor models, the
 * registered contributor extensions, and classes carrying the matching javax.servlet annotation,
 * found through JAM in the module's runtime scope. Subclasses supply the module and the descriptor
 * models. While the project is in dumb mode, every list comes back empty.
 */
package com.intellij.javaee.web;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.jam.JamFilter;
import com.intellij.javaee.model.jam.JamListener;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Function;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class WebModelBase implements WebModel {

  @Override
  public List<CommonServlet> getServlets() {
    return getMergedElements(JamServlet.SERVLET_CLASS_META, "javax.servlet.annotation.WebServlet",
                             app-> new ArrayList<>(app.getServlets()),
                             (contributor, module) -> contributor.getServlets(module));
  }

  public CommonServlet findServlet(final @NotNull String name) {
    // Returns the first servlet whose name string equals the given name, or null if none matches;
    // this includes the dumb-mode case where the list is empty.
    return ContainerUtil.find(getServlets(), servlet -> name.equals(servlet.getServletName().getStringValue()));
  }

  public CommonFilter findFilter(final @NotNull String name) {
    return ContainerUtil.find(getFilters(), filter -> name.equals(filter.getFilterName().getStringValue()));
  }

  @Override
  public List<CommonServletMapping<CommonServlet>> getServletMappings() {
    // Annotated servlet classes are added to the mapping list as well, since the servlet class
    // meta is accepted as a source of mapping elements.
    return getMergedElements(JamServlet.SERVLET_CLASS_META, "javax.servlet.annotation.WebServlet",
                             app -> new ArrayList<>(app.getServletMappings()),
                             (contributor, module) -> contributor.getServletMappings(module));
  }

  /**
   * Results are ordered as descriptor elements first, then contributor elements, then annotated
   * classes; duplicates across sources are not removed.
   */
  private <T> List<T> getMergedElements(JamClassMeta<? extends T> servletClassMeta, String servletJamAnnotation,
                                        Function<WebApp, List<T>> webAppMapper,
                                        PairFunction<WebModelContributor, Module, List<T>> contributorMapper) {
    // Checked before any search because the JAM and index lookups below are not available in dumb
    // mode.
    if (DumbService.isDumb(getModule().getProject())) {
      return Collections.emptyList();
    }
    final Collection<WebApp> models = getApps();
    final List<T> result = new ArrayList<>();
    for (WebApp model : models) {
      result.addAll(webAppMapper.fun(model));
    }
    for (WebModelContributor webModelContributor : WebModelContributor.EP_NAME.getExtensions()) {
      result.addAll(contributorMapper.fun(webModelContributor, getModule()));
    }

    final JamService service = JamService.getJamService(getModule().getProject());
    // The false argument leaves test sources out of the annotation search.
    final GlobalSearchScope scope = GlobalSearchScope.moduleRuntimeScope(getModule(), false);

    result.addAll(service.getJamClassElements(servletClassMeta, servletJamAnnotation, scope));
    return result;
  }

  protected abstract @NotNull Module getModule();

  protected abstract Collection<WebApp> getApps();

  @Override
  public List<CommonFilter> getFilters() {
    return getMergedElements(JamFilter.FILTER_CLASS_META, "javax.servlet.annotation.WebFilter",
                             app-> new ArrayList<>(app.getFilters()),
                             (contributor, module) -> contributor.getFilters(module));
  }

  @Override
  public List<CommonListener> getListeners() {
    return getMergedElements(JamListener.LISTENER_CLASS_META, "javax.servlet.annotation.WebListener",
                             app-> new ArrayList<>(app.getListeners()),
                             (contributor, module) -> contributor.getListeners(module));
  }
}
