// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class ProjectScope {
  public static GlobalSearchScope getLibrariesScope(Project project) {
    return new GlobalSearchScope();
  }

  public static GlobalSearchScope getProjectScope(Project project) {
    return new GlobalSearchScope();
  }

  /** Every file, as {@link GlobalSearchScope#allScope}. */
  public static GlobalSearchScope getAllScope(Project project) {
    return GlobalSearchScope.allScope(project);
  }

  public static GlobalSearchScope getContentScope(Project project) {
    return new GlobalSearchScope();
  }

  public static String getProjectFilesScopeName() {
    return "Project Files";
  }
}
