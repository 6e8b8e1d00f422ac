package com.intellij.lang.typescript.tsconfig.checkers;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** Tells which files a config takes in. */
public abstract class TypeScriptConfigIncludeBase {
  /** Whether the config's "files" list names the file. */
  public abstract boolean isFromFilesList(@NotNull VirtualFile file);
}
