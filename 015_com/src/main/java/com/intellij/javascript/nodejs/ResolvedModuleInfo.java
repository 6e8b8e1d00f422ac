package com.intellij.javascript.nodejs;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A module that a name resolved to: the file it loads, and the package folder it came from. */
public class ResolvedModuleInfo {
  private final VirtualFile myModuleSourceRoot;
  private final ModuleType myType;
  private final VirtualFile myResolvedFile;

  public ResolvedModuleInfo(@Nullable VirtualFile moduleSourceRoot, @NotNull ModuleType type, @NotNull VirtualFile resolvedFile) {
    myModuleSourceRoot = moduleSourceRoot;
    myType = type;
    myResolvedFile = resolvedFile;
  }

  public VirtualFile getModuleSourceRoot() {
    return myModuleSourceRoot;
  }

  @NotNull
  public VirtualFile getResolvedFile() {
    return myResolvedFile;
  }

  /** The module's file: the file required, or the main file of the folder required. */
  @NotNull
  public VirtualFile getModuleMainFile() {
    return myResolvedFile;
  }
}
