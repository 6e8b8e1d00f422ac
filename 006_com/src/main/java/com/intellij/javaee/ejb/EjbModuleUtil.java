package com.intellij.javaee.ejb;

import com.intellij.facet.FacetManager;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.DomElement;

import java.util.ArrayList;
import java.util.List;

/** Finds the EJB facet that an element belongs to, and the EJB models of a project. */
public class EjbModuleUtil {
  /** The EJB facet of the module that holds the element, or null. */
  public static EjbFacet getEjbFacet(PsiElement element) {
    return getEjbFacet(element == null ? null : ModuleUtilCore.findModuleForPsiElement(element));
  }

  /** The EJB facet of the module of a model element's descriptor (or, for an annotated element, its class), or null. */
  public static EjbFacet getEjbFacet(JavaeeModelElement element) {
    return getEjbFacet(element instanceof DomElement ? ((DomElement)element).getModule() : element == null ? null : element.getModule());
  }

  /** The EJB facet of the module that holds the file, or null. */
  public static EjbFacet getEjbFacet(Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return getEjbFacet(file == null ? null : ModuleUtilCore.findModuleForFile(file, project));
  }

  private static EjbFacet getEjbFacet(Module module) {
    if (module == null) return null;
    for (EjbFacet facet : FacetManager.getInstance(module).getFacetsByType(EjbFacet.ID)) {
      return facet;
    }
    return null;
  }

  /** The EJB models (descriptor and annotations merged) of the project's EJB facets. */
  public static List<EjbRootElement> getEjbModels(Project project) {
    List<EjbRootElement> result = new ArrayList<>();
    for (EjbFacet facet : JavaeeFacetUtil.getInstance().getJavaeeFacets(EjbFacet.ID, project)) {
      EjbRootElement root = facet.getMergedRoot();
      if (root != null) result.add(root);
    }
    return result;
  }
}
