// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.openapi.project.Project;

public class GoProjectLibrariesService {
  public boolean indexEntireGopath = true;

  public static GoProjectLibrariesService getInstance(Project project) {
    return new GoProjectLibrariesService();
  }
}
