// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.selradex.psi.GoFile;

import java.util.Collection;
import java.util.Collections;

/** A Go package: the Go files of one folder that share a package name. */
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

  /** The package of the file: the Go files of its folder with its package name. */
  public static GoPackage of(GoFile file) {
    com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    com.intellij.openapi.vfs.VirtualFile dir = virtualFile == null ? null : virtualFile.getParent();
    String name = file == null ? null : file.getPackageName();
    if (dir == null || name == null) return null;
    return new GoPackage(file.getProject(), name, new com.intellij.openapi.vfs.VirtualFile[]{dir}) {
      @Override
      public String getImportPath(boolean withVendoring) {
        return file.getImportPath(withVendoring);
      }
    };
  }

  public static Collection<GoPackage> in(PsiDirectory directory) {
    return Collections.emptyList();
  }

  /** The packages of the folder: one for each package name that its Go files declare. */
  public static Collection<GoPackage> in(PsiDirectory directory, Module module) {
    if (directory == null) return Collections.emptyList();
    java.util.Set<String> names = new java.util.LinkedHashSet<>();
    for (PsiFile file : directory.getFiles()) if (file instanceof GoFile && ((GoFile)file).getPackageName() != null) names.add(((GoFile)file).getPackageName());
    return names.stream().map(name -> new GoPackage(directory.getProject(), name, new com.intellij.openapi.vfs.VirtualFile[]{directory.getVirtualFile()})).toList();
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

  /** Passes the package's Go files to the processor, until it returns false. */
  public boolean processFiles(com.intellij.util.Processor<? super PsiFile> processor) {
    return processBuildableFiles(null, null, processor::process);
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

  /** Passes the package's files that the build takes to the processor, until it returns false: the .go files of its folders with its name. */
  public boolean processBuildableFiles(GoFile context, Module module, com.intellij.util.Processor<? super GoFile> processor) {
    if (myProject == null || myName == null) return true;
    for (com.intellij.openapi.vfs.VirtualFile dir : myDirectories) {
      for (com.intellij.openapi.vfs.VirtualFile child : dir.getChildren()) {
        PsiFile file = child.isDirectory() || !"go".equals(child.getExtension()) ? null : com.intellij.psi.PsiManager.getInstance(myProject).findFile(child);
        if (file instanceof GoFile && myName.equals(((GoFile)file).getPackageName()) && !processor.process((GoFile)file)) return false;
      }
    }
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
    return new GoPackage(directory.getProject(), packageName,
                         dir == null ? new com.intellij.openapi.vfs.VirtualFile[0] : new com.intellij.openapi.vfs.VirtualFile[]{dir}) {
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
