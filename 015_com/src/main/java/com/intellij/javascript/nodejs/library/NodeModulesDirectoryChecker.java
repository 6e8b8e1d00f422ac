package com.intellij.javascript.nodejs.library;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * Tells a node_modules folder that holds the application's own sources (a folder of that name beside no
 * package.json, as some frameworks keep) from one that npm filled.
 */
public class NodeModulesDirectoryChecker {
  public boolean isForApplicationSourceCode(@NotNull VirtualFile nodeModulesDir) {
    VirtualFile parent = nodeModulesDir.getParent();
    return parent != null && parent.findChild("package.json") == null;
  }
}
