// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.List;

public class FindClassUtil {
  public static Collection<Module> findModulesWithClass(Project project, String qualifiedName) {
    return List.of();
  }
}
