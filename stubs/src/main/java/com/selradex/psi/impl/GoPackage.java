// Stand-in for the host platform: only what the parts call.
package com.selradex.psi.impl;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.selradex.psi.GoFile;

import java.util.Collection;
import java.util.Collections;

/** A Go package: the Go files of one folder that share a package name. The stand-in finds none. */
public class GoPackage {
  private final com.intellij.openapi.project.Project myProject;
  private final String myName;
  private final com.intellij.openapi.vfs.VirtualFile[] myDirectories;

  public GoPackage() {
    this(null, null, new com.intellij.openapi.vfs.VirtualFile[0]);
  }

  /** The package of that name in the folders. */
  public GoPackage(com.intellij.openapi.project.Project project, String name, com.intellij.openapi.vfs.VirtualFile[] directories) {
    myProject = project;
    myName = name;
    myDirectories = directories;
  }

  /** The project of the package's folders (none for a package made without one). */
  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  public static GoPackage of(GoFile file) {
    return null;
  }

  public static Collection<GoPackage> in(PsiDirectory directory) {
    return Collections.emptyList();
  }

  public static Collection<GoPackage> in(PsiDirectory directory, Module module) {
    return Collections.emptyList();
  }

  public GlobalSearchScope getScope() {
    return GlobalSearchScope.EMPTY_SCOPE;
  }

  public String getImportPath(boolean withVendoring) {
    return null;
  }

  public PsiElement getNavigableElement() {
    return null;
  }

  public PsiFile find(com.intellij.openapi.util.Condition<? super PsiFile> condition) {
    return null;
  }

  public boolean processFiles(com.intellij.util.Processor<? super PsiFile> processor) {
    return true;
  }

  public String getName() {
    return myName;
  }

  public boolean isBuiltin() {
    return false;
  }

  public Collection<com.intellij.openapi.vfs.VirtualFile> getDirectories() {
    return java.util.List.of(myDirectories);
  }

  public java.util.stream.Stream<PsiDirectory> getPsiDirectories() {
    return java.util.stream.Stream.empty();
  }

  /** The import paths the package is known by (with its vendored ones where asked); the stand-in's package has its one, if any. */
  public java.util.Collection<String> getAllImportPaths(boolean withVendoring) {
    String path = getImportPath(withVendoring);
    return path == null ? Collections.emptyList() : Collections.singletonList(path);
  }

  public String getCanonicalImport(Module module) {
    return null;
  }

  /** Passes the package's files that the build takes to the processor, until it returns false. */
  public boolean processBuildableFiles(GoFile context, Module module, com.intellij.util.Processor<? super GoFile> processor) {
    return true;
  }

  /** As above, with only the files whose virtual file the filter takes. */
  public boolean processBuildableFiles(GoFile context, Module module, com.intellij.util.Processor<? super PsiFile> processor,
                                       java.util.function.Predicate<com.intellij.openapi.vfs.VirtualFile> filter) {
    return processBuildableFiles(context, module, (GoFile file) -> !filter.test(file.getVirtualFile()) || processor.process(file));
  }

  public boolean isValid() {
    return true;
  }

  /** The package of that name in the folder; its import path is the folder's path under the last src folder. */
  public static GoPackage in(PsiDirectory directory, String packageName) {
    com.intellij.openapi.vfs.VirtualFile dir = directory.getVirtualFile();
    String path = dir == null ? "" : dir.getPath();
    int i = path.lastIndexOf("/src/");
    String importPath = i < 0 ? null : path.substring(i + "/src/".length());
    return new GoPackage() {
      @Override
      public String getImportPath(boolean withVendoring) {
        return importPath;
      }
    };
  }

  /** The package as a target that references point at. */
  public com.intellij.pom.PomTargetPsiElement toPsi(com.intellij.openapi.project.Project project) {
    return new com.intellij.pom.PomTargetPsiElement() {
      @Override
      public com.intellij.psi.search.SearchScope getUseScope() {
        return getScope();
      }
    };
  }
}
