// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Query;

/** The project's folders by package (the stand-in keeps no index of packages: none). */
public class DirectoryIndex {
  public static DirectoryIndex getInstance(Project project) {
    return project.getService(DirectoryIndex.class);
  }

  public Query<VirtualFile> getDirectoriesByPackageName(String packageName, boolean includeLibrarySources) {
    return com.intellij.util.EmptyQuery.getEmptyQuery();
  }
}
