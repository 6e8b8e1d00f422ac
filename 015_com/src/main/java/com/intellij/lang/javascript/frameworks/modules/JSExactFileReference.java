package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.javascript.nodejs.ModuleType;
import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor;
import com.intellij.javascript.nodejs.ResolvedModuleInfo;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference to a file by its exact path; and the file an npm package's folder stands for. */
public class JSExactFileReference {
  /** The file a path names as a package would be imported: a folder's main file (by its package.json), a file itself. */
  public static @Nullable VirtualFile resolveForNpmPackages(@NotNull VirtualFile file, @NotNull NodeModuleDirectorySearchProcessor processor) {
    if (!file.isDirectory()) return file;
    ResolvedModuleInfo info = processor.loadDirectory(null, file, ModuleType.NODE_MODULES_DIR, true);
    return info != null ? info.getModuleMainFile() : null;
  }
}
