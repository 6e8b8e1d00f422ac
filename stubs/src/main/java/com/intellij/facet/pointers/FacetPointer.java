// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.pointers;

/** A facet named by its module and its own name. */
public interface FacetPointer<F> {
  default String getId() {
    return "";
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  /** The facet's name: the id's last part. */
  default String getFacetName() {
    return FacetPointersManager.getFacetName(getId());
  }

  /** The module's name: the id's first part. */
  default String getModuleName() {
    String id = getId();
    int slash = id.indexOf('/');
    return slash < 0 ? id : id.substring(0, slash);
  }

  /** The facet the id names in the project, or null where it is gone. */
  @SuppressWarnings("unchecked")
  default F getFacet() {
    if (getProject() == null) return null;
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(getProject()).findModuleByName(getModuleName());
    if (module == null) return null;
    for (com.intellij.facet.Facet<?> facet : com.intellij.facet.FacetManager.getInstance(module).getAllFacets()) {
      if (FacetPointersManager.constructId(facet).equals(getId())) return (F)facet;
    }
    return null;
  }
}
