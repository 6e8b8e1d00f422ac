// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Finds the Java EE facets of the code: the registered service (006's JavaeeFacetUtilImpl), else this plain lookup. */
public class JavaeeFacetUtil {
  /**
   * Every lookup below finds nothing: each getJavaeeFacet overload always returns null, whatever
   * its arguments, while the platform's lookup finds the Java EE facet of the module that holds
   * the element, file or context.
   */
  public static JavaeeFacetUtil getInstance() {
    return host.Registry.service(JavaeeFacetUtil.class);
  }

  public <F extends JavaeeFacet> F getJavaeeFacet(PsiElement element, FacetTypeId<F> facetType) {
    return null;
  }

  public <F extends JavaeeFacet> F getJavaeeFacet(VirtualFile file, FacetTypeId<F> type, Project project) {
    return null;
  }

  public JavaeeFacet getJavaeeFacet(VirtualFile file, Project project) {
    return null;
  }

  public <F extends JavaeeFacet> F getJavaeeFacet(com.intellij.util.xml.ConvertContext context, FacetTypeId<F> typeId) {
    return null;
  }

  public JavaeeFacet getJavaeeFacet(com.intellij.util.xml.ConvertContext context) {
    return null;
  }

  public <F extends JavaeeFacet> F getJavaeeFacet(com.intellij.javaee.model.common.JavaeeModelElement element, FacetTypeId<F> type) {
    return null;
  }

  /** The project's Java EE facets of the type. */
  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Project project) {
    return getJavaeeFacets(type, com.intellij.openapi.module.ModuleManager.getInstance(project).getModules());
  }

  /** The modules' Java EE facets of the type. */
  public <F extends JavaeeFacet> Collection<F> getJavaeeFacets(FacetTypeId<F> type, Module... modules) {
    List<F> result = new ArrayList<>();
    for (Module module : modules) {
      result.addAll(com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(type));
    }
    return result;
  }

  public Collection<FacetTypeId<? extends JavaeeFacet>> getAllJavaeeFacetTypes() {
    return List.of(com.intellij.javaee.web.facet.WebFacet.ID, com.intellij.javaee.ejb.facet.EjbFacet.ID,
                   com.intellij.javaee.application.facet.JavaeeApplicationFacet.ID);
  }

  public Collection<FacetTypeId<? extends JavaeeFacet>> getSingletonCollection(FacetTypeId<? extends JavaeeFacet> typeId) {
    return List.of(typeId);
  }

  /** The modules' Java EE facets. */
  public JavaeeFacet[] getAllJavaeeFacets(Module... modules) {
    List<JavaeeFacet> result = new ArrayList<>();
    for (Module module : modules) {
      for (FacetTypeId<? extends JavaeeFacet> type : getAllJavaeeFacetTypes()) {
        result.addAll(com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(type));
      }
    }
    return result.toArray(new JavaeeFacet[0]);
  }

  public JavaeeFacet[] getAllJavaeeFacets(Project project) {
    return getAllJavaeeFacets(com.intellij.openapi.module.ModuleManager.getInstance(project).getModules());
  }

  /**
   * The body is empty, so no facet is kept for the element, and since every getJavaeeFacet
   * overload here returns null, such a facet is never found again.
   */
  public void setFacetForMockElement(com.intellij.util.xml.DomElement element, JavaeeFacet facet) {
  }

  /** Opens the facet's descriptor settings; the stand-in has no settings dialog. */
  public boolean showFacetDescriptorsSettingsEditor(JavaeeFacet facet) {
    return false;
  }
}
