// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.EmptyQuery;
import com.intellij.util.Query;

/** Folders and files of a package; the stand-in indexes no packages, so it finds none. */
public class PackageIndex {
  public static PackageIndex getInstance(Project project) {
    return host.Registry.service(PackageIndex.class);
  }

  public Query<VirtualFile> getDirsByPackageName(String packageName, boolean includeLibrarySources) {
    return EmptyQuery.getEmptyQuery();
  }

  public Query<VirtualFile> getFilesByPackageName(String packageName) {
    return EmptyQuery.getEmptyQuery();
  }
}
