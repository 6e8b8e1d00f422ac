package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** The files an import graph starts from and the files each file imports: the edges of the graph. */
public interface TypeScriptFileImports {
  /** The files the graph starts from. */
  @NotNull Set<VirtualFile> getRootFiles();

  /** The files the file's imports (or re-exports) resolve to. */
  @NotNull Set<VirtualFile> getOutFiles(@NotNull VirtualFile file);

  /** Whether the file is one that the include patterns (of the config, else the roots) name. */
  boolean includesInPattern(@NotNull VirtualFile file);
}
