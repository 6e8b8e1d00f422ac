package com.intellij.lang.javascript.modules;

import com.intellij.lang.javascript.modules.imports.JSModuleDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** A module named by a path to a file or folder: the name an import writes, the file or folder, and the file it loads. */
public interface JSModuleNameInfo extends JSModuleDescriptor {
  /** How an import writes a file's extension. */
  enum ExtensionSettings {
    /** The name as it is given. */
    EXACT,
    /** Without an extension that resolving adds by itself. */
    NO_EXTENSION,
    /** With the file's extension. */
    FORCE_EXTENSION,
    /** With ".js" for a TypeScript file (the file the compiler makes of it). */
    FORCE_JS_EXTENSION
  }

  @NotNull VirtualFile getModuleFileOrDirectory();

  @NotNull VirtualFile getResolvedFile();
}
