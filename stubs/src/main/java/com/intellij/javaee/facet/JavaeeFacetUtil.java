// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.psi.PsiElement;

/** Finds the Java EE facets of the code; the stand-in host's modules have none. */
public class JavaeeFacetUtil {
  private static final JavaeeFacetUtil INSTANCE = new JavaeeFacetUtil();

  public static JavaeeFacetUtil getInstance() {
    return INSTANCE;
  }

  public <F> F getJavaeeFacet(PsiElement element, FacetTypeId<F> facetType) {
    return null;
  }

  /** The project's Java EE facets of the type. */
  public <F> java.util.Collection<F> getJavaeeFacets(FacetTypeId<F> type, com.intellij.openapi.project.Project project) {
    java.util.List<F> result = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      result.addAll(com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(type));
    }
    return result;
  }

  public java.util.List<FacetTypeId<? extends com.intellij.javaee.facet.JavaeeFacet>> getAllJavaeeFacetTypes() {
    return java.util.List.of(com.intellij.javaee.web.facet.WebFacet.ID, com.intellij.javaee.ejb.facet.EjbFacet.ID);
  }

  /** The module's Java EE facets. */
  public JavaeeFacet[] getAllJavaeeFacets(com.intellij.openapi.module.Module module) {
    java.util.List<JavaeeFacet> result = new java.util.ArrayList<>();
    for (FacetTypeId<? extends JavaeeFacet> type : getAllJavaeeFacetTypes()) {
      result.addAll(com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(type));
    }
    return result.toArray(new JavaeeFacet[0]);
  }

  /** The modules' Java EE facets of the type. */
  public <F> java.util.Collection<F> getJavaeeFacets(FacetTypeId<F> type, com.intellij.openapi.module.Module[] modules) {
    java.util.List<F> result = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : modules) {
      result.addAll(com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(type));
    }
    return result;
  }

  /** Opens the facet's descriptor settings; the stand-in has no settings dialog. */
  public void showFacetDescriptorsSettingsEditor(JavaeeFacet facet) {
  }
}
