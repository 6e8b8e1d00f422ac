// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class ProjectScope {
  /** The files under the class roots of the libraries of the project's modules. */
  public static GlobalSearchScope getLibrariesScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return file != null && project != null && java.util.Arrays.stream(com.intellij.openapi.module.ModuleManager.getInstance(project).getModules())
          .flatMap(m -> java.util.Arrays.stream(com.intellij.openapi.roots.ModuleRootManager.getInstance(m).orderEntries().librariesOnly().classes().getRoots()))
          .anyMatch(root -> com.intellij.openapi.vfs.VfsUtilCore.isAncestor(root, file, false));
      }
    };
  }

  /** The files of the project: those in its content and those of its libraries. */
  public static GlobalSearchScope getProjectScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return file != null && project != null && (com.intellij.openapi.roots.ProjectRootManager.getInstance(project).getFileIndex().isInContent(file) ||
                                                   getLibrariesScope(project).contains(file));
      }
    };
  }

  /** Every file, as {@link GlobalSearchScope#allScope}. */
  public static GlobalSearchScope getAllScope(Project project) {
    return GlobalSearchScope.allScope(project);
  }

  /** The files in the content of the project's modules. */
  public static GlobalSearchScope getContentScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return file != null && project != null && com.intellij.openapi.roots.ProjectRootManager.getInstance(project).getFileIndex().isInContent(file);
      }
    };
  }

  public static String getProjectFilesScopeName() {
    return "Project Files";
  }
}
