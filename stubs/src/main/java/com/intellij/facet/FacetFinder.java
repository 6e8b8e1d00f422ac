// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

public class FacetFinder {
  private Project myProject;

  public static FacetFinder getInstance(Project project) {
    FacetFinder finder = new com.intellij.facet.impl.FacetFinderImpl();
    finder.myProject = project;
    return finder;
  }

  public ModificationTracker getAllFacetsOfTypeModificationTracker(FacetTypeId<?> type) {
    return () -> 0;
  }

  /** The facet of the type in the module whose content holds the file, or null. */
  public <F extends Facet<?>> F findFacet(com.intellij.openapi.vfs.VirtualFile file, FacetTypeId<F> type) {
    if (file == null) return null;
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(file, myProject != null ? myProject : host.Registry.project());
    if (module == null) return null;
    java.util.Collection<F> facets = FacetManager.getInstance(module).getFacetsByType(type);
    return facets.isEmpty() ? null : facets.iterator().next();
  }
}
