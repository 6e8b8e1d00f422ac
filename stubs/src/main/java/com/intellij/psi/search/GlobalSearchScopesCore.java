// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class GlobalSearchScopesCore {
  /** The files in the folder, and with withSubdirectories in its subfolders too. */
  public static GlobalSearchScope directoryScope(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile directory,
                                                 boolean withSubdirectories) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        com.intellij.openapi.vfs.VirtualFile parent = file.getParent();
        if (!withSubdirectories) return directory.equals(parent);
        for (; parent != null; parent = parent.getParent()) if (directory.equals(parent)) return true;
        return false;
      }
    };
  }

  /** The files in any of the folders, as directoryScope takes each. */
  public static GlobalSearchScope directoriesScope(com.intellij.openapi.project.Project project, boolean withSubdirectories,
                                                   com.intellij.openapi.vfs.VirtualFile... directories) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        for (com.intellij.openapi.vfs.VirtualFile directory : directories) {
          if (directoryScope(project, directory, withSubdirectories).contains(file)) return true;
        }
        return false;
      }
    };
  }

  /** The project's files that are not in test sources. */
  public static GlobalSearchScope projectProductionScope(com.intellij.openapi.project.Project project) {
    return projectScope(project, false);
  }

  /** The project's files in test sources. */
  public static GlobalSearchScope projectTestScope(com.intellij.openapi.project.Project project) {
    return projectScope(project, true);
  }

  private static GlobalSearchScope projectScope(com.intellij.openapi.project.Project project, boolean tests) {
    GlobalSearchScope all = GlobalSearchScope.projectScope(project);
    return new GlobalSearchScope() {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return all.contains(file) && com.intellij.openapi.roots.ProjectFileIndex.getInstance(project).isInTestSourceContent(file) == tests;
      }
    };
  }

  /** The files of the named scope; the stand-in's named scopes hold no files. */
  public static GlobalSearchScope filterScope(com.intellij.openapi.project.Project project, com.intellij.psi.search.scope.packageSet.NamedScope set) {
    return GlobalSearchScope.EMPTY_SCOPE;
  }

  public static GlobalSearchScope directoryScope(com.intellij.psi.PsiDirectory directory, boolean withSubdirectories) {
    return directoryScope(directory.getProject(), directory.getVirtualFile(), withSubdirectories);
  }
}
