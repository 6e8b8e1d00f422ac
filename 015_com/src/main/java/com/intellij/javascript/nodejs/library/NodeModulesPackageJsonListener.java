package com.intellij.javascript.nodejs.library;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Told when the package.json of a package under node_modules is added, removed or changed. */
public interface NodeModulesPackageJsonListener {
  enum ChangeType { ADDED, REMOVED, CONTENT_CHANGED }

  void onPackageJsonChanged(@NotNull String packageName, @NotNull VirtualFile packageJson, @NotNull ChangeType changeType);
}
