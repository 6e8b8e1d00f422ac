package com.intellij.javaee.ejb;

import com.intellij.facet.FacetManager;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.DomElement;

/** Finds the EJB facet that an element belongs to. */
public class EjbModuleUtil {
  /** The EJB facet of the module that holds the element, or null. */
  public static EjbFacet getEjbFacet(PsiElement element) {
    return getEjbFacet(element == null ? null : ModuleUtilCore.findModuleForPsiElement(element));
  }

  /** The EJB facet of the module of a model element's descriptor, or null. */
  public static EjbFacet getEjbFacet(JavaeeModelElement element) {
    return getEjbFacet(element instanceof DomElement ? ((DomElement)element).getModule() : null);
  }

  private static EjbFacet getEjbFacet(Module module) {
    if (module == null) return null;
    for (EjbFacet facet : FacetManager.getInstance(module).getFacetsByType(EjbFacet.ID)) {
      return facet;
    }
    return null;
  }
}
