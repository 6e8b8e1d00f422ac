/*
 * Implements the Spring MVC model for one web facet by passing each query to the web, Spring and
 * MVC service helpers along with the facet or its module. The facet and its module are captured
 * once at construction and never change. Every answer is computed afresh from those services on
 * each call rather than cached here. URL listing and unknown-resolver detection return fixed
 * answers.
 */
package com.intellij.spring.web.mvc.model;

import com.intellij.javaee.web.ServletMappingInfo;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.web.mvc.services.SpringMvcService;
import com.intellij.spring.web.mvc.services.SpringMvcServiceImpl;
import com.intellij.spring.web.mvc.services.SpringMvcUtils;
import com.intellij.spring.web.mvc.views.ViewResolver;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringMVCModelImpl extends SpringMVCModel {
  private final Module myModule;
  private final WebFacet myWebFacet;

  /**
   * Package-private constructor; the module is read from the facet, so both fields always refer to
   * the same facet and its module.
   */
  SpringMVCModelImpl(@NotNull final WebFacet facet) {
    myModule = facet.getModule();
    myWebFacet = facet;
  }


  @Nullable
  @Override
  public WebDirectoryElement findWebDirectoryElement(@NotNull final String path) {
    return WebUtil.getWebUtil().findWebDirectoryElement(path, myWebFacet);
  }

  @Override
  public List<SpringMVCModel.Variant> getAllUrls() {
    // Always an empty, immutable list, so callers must not try to add to it.
    return Collections.emptyList();
  }

  @Override
  public Collection<SpringModel> getAllModels() {
    return SpringManager.getInstance(myModule.getProject()).getAllModels(myModule);
  }

  @Override
  public Collection<SpringModel> getServletModels() {
    return SpringMvcServiceImpl.getServletModels(myWebFacet.getModule());
  }

  @Nullable
  @Override
  public ServletMappingInfo getServletMappingInfo() {
    final Set<ServletMappingInfo> servletMappingInfos = SpringMvcUtils.getServletMappingInfos(myWebFacet.getModule());
    // Takes whichever mapping the set yields first, so with several servlet mappings the choice
    // follows the set's iteration order; an empty set gives null.
    return servletMappingInfos.iterator().hasNext() ? servletMappingInfos.iterator().next() : null;
  }

  @Override
  public boolean processVariables(PsiElement viewContext, Processor<PsiVariable> processor, @Nullable String nameHint) {
    return SpringMvcUtils.processVariables(viewContext, processor, nameHint);
  }

  @Nullable
  @Override
  public Collection<PsiElement> resolveUrl(String url, @NotNull ServletMappingInfo info) {
    return SpringMvcUtils.resolveUrl(myModule, url);
  }

  @Override
  public List<ViewResolver> getViewResolvers() {
    // Copies the service's collection into a new ArrayList, so callers get a List whatever
    // collection type the service returns.
    return new ArrayList<>(SpringMvcService.getInstance().getViewResolvers(myModule));
  }

  @Override
  public boolean hasUnknownResolvers() {
    return false;
  }

  @Override
  public List<SpringBeanPointer> getControllers() {
    // Same copying as for view resolvers, giving callers a List of bean pointers.
    return new ArrayList<>(SpringMvcService.getInstance().getControllers(myModule));
  }
}
