package com.intellij.javascript.nodejs.library.core;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Node.js core module sources fetched into a folder, which the core library is made of. */
public final class NodeCoreSourcesSnapshot {
  private final VirtualFile myDir;

  public NodeCoreSourcesSnapshot(@NotNull VirtualFile dir) {
    myDir = dir;
  }

  /** The .js files in the folder and below it. */
  public @NotNull List<VirtualFile> getSourceFiles() {
    List<VirtualFile> files = new java.util.ArrayList<>();
    collect(myDir, files);
    return files;
  }

  private static void collect(@NotNull VirtualFile file, @NotNull List<VirtualFile> files) {
    if (!file.isDirectory()) {
      if ("js".equals(file.getExtension())) files.add(file);
      return;
    }
    for (VirtualFile child : file.getChildren()) collect(child, files);
  }
}
