// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.List;

public class FindClassUtil {
  /** The project's modules whose code and libraries hold the class. */
  public static Collection<Module> findModulesWithClass(Project project, String qualifiedName) {
    List<Module> result = new java.util.ArrayList<>();
    for (Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      if (com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(qualifiedName, module.getModuleWithDependenciesAndLibrariesScope(false)) != null) {
        result.add(module);
      }
    }
    return result;
  }
}
