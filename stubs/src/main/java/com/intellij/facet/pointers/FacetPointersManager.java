// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.pointers;

import com.intellij.facet.Facet;

/** Makes pointers of facets. */
public class FacetPointersManager {
  /** The id of a facet: its module's name and its type and name. */
  public static String constructId(Facet facet) {
    return (facet.getModule() == null ? "" : facet.getModule().getName()) + "/" +
           (facet.getType() == null ? "" : facet.getType().getClass().getSimpleName()) + "/" + facet.getName();
  }

  private final com.intellij.openapi.project.Project myProject;

  public FacetPointersManager() {
    this(null);
  }

  public FacetPointersManager(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public static FacetPointersManager getInstance(com.intellij.openapi.project.Project project) {
    return new FacetPointersManager(project);
  }

  /** The id of the facet of that type and name in the module: "module/type/name". */
  public static String constructId(String moduleName, String facetTypeId, String facetName) {
    return moduleName + "/" + facetTypeId + "/" + facetName;
  }

  /** The module's name: the id's first part. */
  public static String getModuleName(String id) {
    return id.substring(0, id.indexOf('/'));
  }

  /** The facet's type: the id's middle part. */
  public static String getFacetType(String id) {
    return id.substring(id.indexOf('/') + 1, id.lastIndexOf('/'));
  }

  /** The facet's name: the id's last part. */
  public static String getFacetName(String id) {
    return id.substring(id.lastIndexOf('/') + 1);
  }

  /** A pointer to the facet that the id names in this manager's project. */
  public <F extends Facet> FacetPointer<F> create(String id) {
    com.intellij.openapi.project.Project project = myProject;
    return new FacetPointer<F>() {
      @Override
      public String getId() {
        return id;
      }

      @Override
      public com.intellij.openapi.project.Project getProject() {
        return project;
      }
    };
  }

  public <F extends Facet> FacetPointer<F> create(F facet) {
    return create(constructId(facet));
  }

  /** Listens for pointer id changes until the parent is disposed (the stand-in renames no facets, so none is told). */
  public <F extends Facet> void addListener(Class<F> facetClass, FacetPointerListener<F> listener, com.intellij.openapi.Disposable parentDisposable) {
  }
}
