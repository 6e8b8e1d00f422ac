// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.openapi.project.Project;

public class SpringLibraryUtil {
  /** Whether a module of the project has Spring's core (its version class) on its class path. */
  public static boolean hasSpringLibrary(Project project) {
    return project != null && java.util.Arrays.stream(com.intellij.openapi.module.ModuleManager.getInstance(project).getModules())
      .anyMatch(m -> com.intellij.spring.model.utils.SpringCommonUtils.findLibraryClass(m, "org.springframework.core.SpringVersion") != null);
  }
}
