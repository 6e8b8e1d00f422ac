// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class FileTypeIndex {
  /** Whether a file of the type is in the scope (among the files {@link #getFiles} finds). */
  public static boolean containsFileOfType(com.intellij.openapi.fileTypes.FileType type, GlobalSearchScope scope) {
    return getFiles(type, scope).stream().anyMatch(file -> scope == null || scope.contains(file));
  }

  /** The files of the type under the content roots of the modules of the scope's project (else the start's project). */
  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getFiles(com.intellij.openapi.fileTypes.FileType p0, com.intellij.psi.search.GlobalSearchScope p1) {
    java.util.Set<com.intellij.openapi.vfs.VirtualFile> files = new java.util.LinkedHashSet<>();
    com.intellij.openapi.project.Project project = p1 != null && p1.getProject() != null ? p1.getProject() : host.Registry.project();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) {
      com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getFileIndex().iterateContent(file -> {
        if (!file.isDirectory() && file.getFileType() == p0) files.add(file);
        return true;
      }, file -> true);
    }
    return new java.util.ArrayList<>(files);
  }

  /** Gives the processor each file of the type in the scope (the stand-in indexes none); false where it stopped. */
  public static boolean processFiles(com.intellij.openapi.fileTypes.FileType fileType, com.intellij.util.Processor<? super com.intellij.openapi.vfs.VirtualFile> processor, GlobalSearchScope scope) {
    return true;
  }
}
