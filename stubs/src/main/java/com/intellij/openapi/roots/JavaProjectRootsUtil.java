// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/** The project's source roots new classes may go to. */
public class JavaProjectRootsUtil {
  public static List<VirtualFile> getSuitableDestinationSourceRoots(Project project) {
    List<VirtualFile> roots = new ArrayList<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      roots.addAll(List.of(ModuleRootManager.getInstance(module).getSourceRoots()));
    }
    return roots;
  }
}
