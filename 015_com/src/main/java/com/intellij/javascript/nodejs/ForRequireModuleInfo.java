package com.intellij.javascript.nodejs;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** What a require() of a file goes through: the file, its package's main files and how the package is found. */
public class ForRequireModuleInfo {
  private final VirtualFile myTargetFile;
  private final NodeModuleSearchUtil.ModuleMainFiles myMainFiles;
  private final ModuleType myType;

  public ForRequireModuleInfo(@NotNull VirtualFile targetFile, @NotNull NodeModuleSearchUtil.ModuleMainFiles mainFiles, @NotNull ModuleType type) {
    myTargetFile = targetFile;
    myMainFiles = mainFiles;
    myType = type;
  }
}
