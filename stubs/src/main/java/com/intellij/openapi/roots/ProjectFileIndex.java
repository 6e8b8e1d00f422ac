// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import java.util.List;

public class ProjectFileIndex {

  public static ProjectFileIndex getInstance(com.intellij.openapi.project.Project p0) {
    return new ProjectFileIndex();
  }

  public com.intellij.openapi.module.Module getModuleForFile(com.intellij.openapi.vfs.VirtualFile p0) {
    return null;
  }

  public static final ProjectFileIndexService SERVICE = new ProjectFileIndexService();

  public static class ProjectFileIndexService {
    public ProjectFileIndex getInstance(com.intellij.openapi.project.Project project) {
      return ProjectFileIndex.getInstance(project);
    }
  }

  public boolean isInContent(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  public boolean iterateContentUnderDirectory(com.intellij.openapi.vfs.VirtualFile dir, com.intellij.openapi.roots.ContentIterator processor) {
    return true;
  }

  public List<OrderEntry> getOrderEntriesForFile(com.intellij.openapi.vfs.VirtualFile p0) {
    return new java.util.ArrayList<>();
  }
}
