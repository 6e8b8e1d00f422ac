// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** The facets of all modules of a project. */
public class ProjectFacetManager {
  private final Project myProject;

  public ProjectFacetManager(Project project) {
    myProject = project;
  }

  public static ProjectFacetManager getInstance(Project project) {
    return new ProjectFacetManager(project);
  }

  /** The facets of the type, module by module. */
  public <F> List<F> getFacets(FacetTypeId<F> typeId) {
    List<F> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      result.addAll(FacetManager.getInstance(module).getFacetsByType(typeId));
    }
    return result;
  }
}
