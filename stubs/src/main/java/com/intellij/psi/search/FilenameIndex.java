// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.List;

public class FilenameIndex {
  /** The files of that extension in the scope, under the content roots of the project's modules. */
  public static Collection<VirtualFile> getAllFilesByExt(Project project, String extension, GlobalSearchScope scope) {
    return getAllFilesByExt(project, extension).stream().filter(scope::contains).toList();
  }

  /** The files of that extension under the content roots of the project's modules. */
  public static Collection<VirtualFile> getAllFilesByExt(Project project, String extension) {
    java.util.Set<VirtualFile> files = new java.util.LinkedHashSet<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getFileIndex().iterateContent(file -> {
        if (!file.isDirectory() && extension.equals(file.getExtension())) files.add(file);
        return true;
      }, file -> true);
    }
    return files;
  }

  /** Hands the processor the files (and, with directories, the folders) of that name in the scope under the modules' content roots, until it returns false. */
  public static boolean processFilesByName(String name, boolean directories, com.intellij.util.Processor<? super VirtualFile> processor,
                                           GlobalSearchScope scope, Project project, com.intellij.util.indexing.IdFilter filter) {
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      boolean[] go = {true};
      com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getFileIndex().iterateContent(file -> {
        if ((directories || !file.isDirectory()) && name.equals(file.getName()) && scope.contains(file)) go[0] = processor.process(file);
        return go[0];
      }, file -> true);
      if (!go[0]) return false;
    }
    return true;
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

  /** The views of the files of that name in the scope, under the content roots of the project's modules. */
  public static com.intellij.psi.PsiFile[] getFilesByName(Project project, String name, GlobalSearchScope scope) {
    java.util.List<com.intellij.psi.PsiFile> files = new java.util.ArrayList<>();
    for (VirtualFile file : getVirtualFilesByName(project, name, scope)) {
      if (!scope.contains(file)) continue;
      com.intellij.psi.PsiFile psiFile = com.intellij.psi.PsiManager.getInstance(project).findFile(file);
      if (psiFile != null) files.add(psiFile);
    }
    return files.toArray(com.intellij.psi.PsiFile.EMPTY_ARRAY);
  }
}
