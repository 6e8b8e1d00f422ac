// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.openapi.project.Project;

/** The Go libraries settings of a project: one instance a project. */
public class GoProjectLibrariesService {
  private static final java.util.Map<Project, GoProjectLibrariesService> ourInstances = new java.util.WeakHashMap<>();

  public boolean indexEntireGopath = true;

  public static GoProjectLibrariesService getInstance(Project project) {
    synchronized (ourInstances) {
      return project == null ? new GoProjectLibrariesService() : ourInstances.computeIfAbsent(project, p -> new GoProjectLibrariesService());
    }
  }

  public void setIndexEntireGopath(boolean indexEntireGopath) {
    this.indexEntireGopath = indexEntireGopath;
  }

  public boolean isIndexEntireGopath() {
    return indexEntireGopath;
  }
}
