// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.util.List;

public class ModuleGrouper {
  public static ModuleGrouper instanceFor(Project project) {
    return new ModuleGrouper();
  }

  public List<String> getGroupPath(Module module) {
    return List.of();
  }

  public String getShortenedName(Module module) {
    return module.getName();
  }
}
