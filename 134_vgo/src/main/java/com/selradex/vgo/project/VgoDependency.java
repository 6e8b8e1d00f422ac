/*
 * Describes a module dependency by import path, optional version and optional root, and maps files
 * under that root to import paths.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoDependency {
  @NotNull
  @NlsSafe String getImportPath();

  @Nullable
  String getVersion();

  @Nullable
  VirtualFile getRoot();

  @Nullable
  default String getImportPath(@NotNull VirtualFile file) {
    VirtualFile root = getRoot();
    if (root == null) return null;
    String relativePath = VfsUtilCore.getRelativePath(file, root);
    // Import path example.com/m with file root/sub/pkg gives example.com/m/sub/pkg, and a file
    // outside the root yields null.
    return relativePath != null ? FileUtil.toCanonicalPath(FileUtil.join(getImportPath(), relativePath)) : null;
  }
}
