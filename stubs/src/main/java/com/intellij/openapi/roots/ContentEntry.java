// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.List;
import java.util.Set;

public interface ContentEntry {
  default List<SourceFolder> getSourceFolders(Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
    return List.of();
  }

  /** The URL of the content root's folder. */
  default String getUrl() {
    com.intellij.openapi.vfs.VirtualFile file = getFile();
    return file == null ? "" : file.getUrl();
  }

  /** The content root's folder. */
  default com.intellij.openapi.vfs.VirtualFile getFile() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile[] getExcludeFolderFiles() {
    return new com.intellij.openapi.vfs.VirtualFile[0];
  }
}
