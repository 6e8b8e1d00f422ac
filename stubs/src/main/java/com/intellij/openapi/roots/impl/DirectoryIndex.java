// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Query;

/** The project's folders by package. */
public class DirectoryIndex {
  private final Project myProject;

  public DirectoryIndex(Project project) {
    myProject = project;
  }

  public static DirectoryIndex getInstance(Project project) {
    return new DirectoryIndex(project);
  }

  /** The folders of the package's path under the modules' content and resource roots and their libraries' class roots. */
  public Query<VirtualFile> getDirectoriesByPackageName(String packageName, boolean includeLibrarySources) {
    java.util.List<VirtualFile> folders = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(myProject).getModules()) {
      com.intellij.openapi.roots.ModuleRootManager roots = com.intellij.openapi.roots.ModuleRootManager.getInstance(module);
      java.util.List<VirtualFile> packageRoots = new java.util.ArrayList<>(java.util.List.of(roots.getContentRoots()));
      packageRoots.addAll(roots.getMarkedFolders("resource"));
      packageRoots.addAll(java.util.List.of(roots.orderEntries().librariesOnly().classes().getRoots()));
      for (VirtualFile root : packageRoots) {
        VirtualFile folder = root == null ? null : packageName.isEmpty() ? root : root.findFileByRelativePath(packageName.replace('.', '/'));
        if (folder != null && folder.isDirectory() && !folders.contains(folder)) folders.add(folder);
      }
    }
    return new com.intellij.util.ArrayQuery<>(folders.toArray(VirtualFile[]::new));
  }
}
