// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

public class GlobalSearchScope extends SearchScope {
  private Project myProject;

  public GlobalSearchScope() {
  }

  /** A scope of the project. */
  public GlobalSearchScope(Project project) {
    myProject = project;
  }

  /** Every file. */
  public static GlobalSearchScope allScope(Project project) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return true;
      }

      @Override
      public Project getProject() {
        return project;
      }
    };
  }

  /** Every file, the project's and the libraries'. */
  public static GlobalSearchScope everythingScope(Project project) {
    return allScope(project);
  }
  /**
   * Returns the given scope as it is and ignores the file types; the platform's method narrows the
   * scope to files of those types.
   */
  public static GlobalSearchScope getScopeRestrictedByFileTypes(GlobalSearchScope scope, FileType... fileTypes) {
    return scope;
  }

  /** The files that the scope does not hold. */
  public static GlobalSearchScope notScope(GlobalSearchScope scope) {
    return new GlobalSearchScope(scope.getProject()) {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return !scope.contains(file);
      }
    };
  }

  /** The files that both scopes contain. */
  public GlobalSearchScope intersectWith(GlobalSearchScope scope) {
    GlobalSearchScope self = this;
    return new GlobalSearchScope() {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return self.contains(file) && scope.contains(file);
      }

      @Override
      public Project getProject() {
        return self.getProject() != null ? self.getProject() : scope.getProject();
      }
    };
  }

  /** The project's scope: it knows its project (the index stand-ins read that project's module content) and holds the files under its modules' content roots. */
  public static GlobalSearchScope projectScope(com.intellij.openapi.project.Project p0) {
    return new GlobalSearchScope() {
      @Override
      public Project getProject() {
        return p0;
      }

      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return p0 != null && java.util.Arrays.stream(com.intellij.openapi.module.ModuleManager.getInstance(p0).getModules())
          .anyMatch(m -> com.intellij.openapi.roots.ModuleRootManager.getInstance(m).getFileIndex().isInContent(file));
      }
    };
  }

  /**
   * Drops the project, so the result's getProject gives null, whereas the platform's files scope
   * keeps the project.
   */
  public static GlobalSearchScope filesScope(com.intellij.openapi.project.Project p0, java.util.Collection<com.intellij.openapi.vfs.VirtualFile> p1) {
    return new FilesScope(p1);
  }

  /** The given files. */
  public static class FilesScope extends GlobalSearchScope {
    private final java.util.Set<com.intellij.openapi.vfs.VirtualFile> myFiles;

    public FilesScope(java.util.Collection<com.intellij.openapi.vfs.VirtualFile> files) {
      myFiles = new java.util.HashSet<>(files);
    }

    @Override
    public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
      return myFiles.contains(file);
    }
  }

  public static final GlobalSearchScope EMPTY_SCOPE = new GlobalSearchScope();

  public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  /** Whether the scope holds the file. */
  public boolean accept(com.intellij.openapi.vfs.VirtualFile file) {
    return contains(file);
  }

  public boolean isSearchInModuleContent(com.intellij.openapi.module.Module aModule) {
    return false;
  }

  public boolean isSearchInLibraries() {
    return false;
  }

  /** A scope of the module: the files in its content and in that of the modules it depends on (the stand-in's libraries hold no files). */
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(com.intellij.openapi.module.Module module) {
    java.util.Set<com.intellij.openapi.module.Module> modules = new java.util.LinkedHashSet<>();
    java.util.Deque<com.intellij.openapi.module.Module> next = new java.util.ArrayDeque<>(module == null ? java.util.List.of() : java.util.List.of(module));
    while (!next.isEmpty()) {
      com.intellij.openapi.module.Module m = next.pop();
      if (modules.add(m)) next.addAll(java.util.List.of(com.intellij.openapi.roots.ModuleRootManager.getInstance(m).getDependencies(true)));
    }
    return new GlobalSearchScope(module == null ? null : module.getProject()) {
      @Override
      public boolean isSearchInModuleContent(com.intellij.openapi.module.Module aModule) {
        return modules.contains(aModule);
      }

      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return file != null && modules.stream().anyMatch(m -> com.intellij.openapi.roots.ModuleRootManager.getInstance(m).getFileIndex().isInContent(file) ||
          java.util.Arrays.stream(com.intellij.openapi.roots.ModuleRootManager.getInstance(m).orderEntries().librariesOnly().classes().getRoots())
            .anyMatch(root -> com.intellij.openapi.vfs.VfsUtilCore.isAncestor(root, file, false)));
      }
    };
  }

  public static GlobalSearchScope fileScope(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return new GlobalSearchScope() {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile candidate) {
        return file != null && file.equals(candidate);
      }

      @Override
      public Project getProject() {
        return project;
      }
    };
  }

  public static GlobalSearchScope fileScope(com.intellij.psi.PsiFile file) {
    return fileScope(file.getProject(), file.getVirtualFile());
  }

  /**
   * Ignores includeTests, unlike the platform, which leaves test sources out of the scope when it
   * is false.
   */
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(com.intellij.openapi.module.Module module, boolean includeTests) {
    return moduleWithDependenciesAndLibrariesScope(module);
  }

  /** The files that any of the scopes holds. */
  public static GlobalSearchScope union(java.util.Collection<? extends GlobalSearchScope> scopes) {
    java.util.List<GlobalSearchScope> all = new java.util.ArrayList<>(scopes);
    return new GlobalSearchScope(all.stream().map(GlobalSearchScope::getProject).filter(java.util.Objects::nonNull).findFirst().orElse(null)) {
      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return all.stream().anyMatch(s -> s.contains(file));
      }
    };
  }

  /**
   * Gives a scope that holds no file and names no project; the platform's scope holds the module's
   * content and its libraries.
   */
  public static GlobalSearchScope moduleWithLibrariesScope(com.intellij.openapi.module.Module module) {
    return new GlobalSearchScope();
  }

  /** The files in the module's content and in that of the modules it depends on. */
  public static GlobalSearchScope moduleWithDependenciesScope(com.intellij.openapi.module.Module module) {
    return moduleWithDependenciesAndLibrariesScope(module);
  }

  public GlobalSearchScope union(GlobalSearchScope scope) {
    return uniteWith(scope);
  }

  /**
   * Returns this scope and ignores the argument, so union adds nothing; the platform returns a
   * scope that holds the files of both.
   */
  public GlobalSearchScope uniteWith(GlobalSearchScope scope) {
    return this;
  }

  public static GlobalSearchScope union(GlobalSearchScope[] scopes) {
    return union(java.util.Arrays.asList(scopes));
  }

  public Project getProject() {
    return myProject;
  }

  /** The module's files; the stand-in's modules have no file list, so every file. */
  public static GlobalSearchScope moduleScope(com.intellij.openapi.module.Module module) {
    return allScope(module.getProject());
  }

  public static GlobalSearchScope moduleRuntimeScope(com.intellij.openapi.module.Module module, boolean includeTests) {
    return moduleWithDependenciesAndLibrariesScope(module, includeTests);
  }
}
