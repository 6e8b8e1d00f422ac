// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

public class GlobalSearchScopes {
  /** The scope of a run: the whole project. */
  public static GlobalSearchScope executionScope(Project project, RunProfile runProfile) {
    return GlobalSearchScope.allScope(project);
  }
}
