// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import java.util.List;

public class ProjectFileIndex {

  private final com.intellij.openapi.project.Project myProject;

  public ProjectFileIndex() {
    this(null);
  }

  private ProjectFileIndex(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public static ProjectFileIndex getInstance(com.intellij.openapi.project.Project p0) {
    return new ProjectFileIndex(p0);
  }

  public com.intellij.openapi.module.Module getModuleForFile(com.intellij.openapi.vfs.VirtualFile p0) {
    return null;
  }

  public com.intellij.openapi.module.Module getModuleForFile(com.intellij.openapi.vfs.VirtualFile file, boolean honorExclusion) {
    return getModuleForFile(file);
  }

  /** Whether a module marks the file's folder, or a folder above it, as excluded. */
  public boolean isExcluded(com.intellij.openapi.vfs.VirtualFile file) {
    if (myProject == null) return false;
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(myProject).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : ModuleRootManager.getInstance(module).getExcludeRoots()) {
        if (com.intellij.openapi.vfs.VfsUtilCore.isAncestor(root, file, false)) return true;
      }
    }
    return false;
  }

  public static final ProjectFileIndexService SERVICE = new ProjectFileIndexService();

  public static class ProjectFileIndexService {
    public ProjectFileIndex getInstance(com.intellij.openapi.project.Project project) {
      return ProjectFileIndex.getInstance(project);
    }
  }

  /** The stand-in indexes no library class roots. */
  public boolean isInLibraryClasses(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  public boolean isInSource(com.intellij.openapi.vfs.VirtualFile file) {
    return isInSourceContent(file);
  }

  /** The stand-in's modules mark no test sources. */
  public boolean isInTestSourceContent(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  public boolean isInSourceContent(com.intellij.openapi.vfs.VirtualFile file) {
    return isInContent(file);
  }

  /** Whether the file lies under a content root: the project's folder. */
  public boolean isInContent(com.intellij.openapi.vfs.VirtualFile file) {
    return getContentRootForFile(file) != null;
  }

  public boolean iterateContentUnderDirectory(com.intellij.openapi.vfs.VirtualFile dir, com.intellij.openapi.roots.ContentIterator processor) {
    return true;
  }

  /** For a file in a module's content, the module's own sources; the stand-in's modules have no libraries or JDK. */
  public List<OrderEntry> getOrderEntriesForFile(com.intellij.openapi.vfs.VirtualFile p0) {
    List<OrderEntry> entries = new java.util.ArrayList<>();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(p0, myProject);
    if (module != null) entries.add((ModuleSourceOrderEntry)() -> module);
    return entries;
  }

  public boolean isLibraryClassFile(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  /** The content root the file lies under: the project's folder for files inside it, else none. */
  public com.intellij.openapi.vfs.VirtualFile getContentRootForFile(com.intellij.openapi.vfs.VirtualFile file) {
    return getContentRootForFile(file, true);
  }

  public com.intellij.openapi.vfs.VirtualFile getContentRootForFile(com.intellij.openapi.vfs.VirtualFile file, boolean honorExclusion) {
    String basePath = myProject == null ? null : myProject.getBasePath();
    if (file == null) return null;
    for (com.intellij.openapi.vfs.VirtualFile current = file; basePath != null && current != null; current = current.getParent()) {
      if (basePath.equals(current.getPath())) return current;
    }
    if (myProject == null) return null;
    // as the host: also the content root of a module that holds the file
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(myProject).getModules()) {
      for (com.intellij.openapi.vfs.VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        if (root != null && com.intellij.openapi.vfs.VfsUtilCore.isAncestor(root, file, false)) return root;
      }
    }
    return null;
  }

  /** Whether the file belongs to a library; the stand-in's projects have none. */
  public boolean isInLibrary(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  /** Whether the file is a library's source; the stand-in's projects have no libraries. */
  public boolean isInLibrarySource(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  /** The source root the file lies under: the stand-in's project is one root, its folder. */
  public com.intellij.openapi.vfs.VirtualFile getSourceRootForFile(com.intellij.openapi.vfs.VirtualFile file) {
    return getContentRootForFile(file);
  }
}
