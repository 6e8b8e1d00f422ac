// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.List;

public class FilenameIndex {
  public static Collection<VirtualFile> getAllFilesByExt(Project project, String extension) {
    return List.of();
  }

  /** The files of that name under the content roots of the project's modules. */
  public static Collection<VirtualFile> getVirtualFilesByName(Project project, String name, GlobalSearchScope scope) {
    java.util.Set<VirtualFile> files = new java.util.LinkedHashSet<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getFileIndex().iterateContent(file -> {
        if (!file.isDirectory() && name.equals(file.getName())) files.add(file);
        return true;
      }, file -> true);
    }
    return files;
  }
}
