package com.intellij.lang.typescript.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** The choice between the bundled libraries and those of the project's TypeScript package. */
public final class TypeScriptLibraryKt {
  private TypeScriptLibraryKt() {
  }

  /**
   * The libraries of the service directory the watcher holds (the package's lib folder, or that folder's own lib child)
   * where it has lib.*.d.ts files and is not the bundled folder; else the bundled ones.
   */
  public static @NotNull TypeScriptLibraries getLibraryCandidate(@NotNull Project project, @NotNull TypeScriptLibraries bundled) {
    String path = TypeScriptServiceDirectoryWatcher.getService(project).getCachedCustomServiceDirectory();
    if (StringUtil.isEmpty(path)) return bundled;
    VirtualFile dir = LocalFileSystem.getInstance().findFileByPath(path);
    if (dir == null || !dir.isDirectory() || dir.equals(bundled.getDirectory())) return bundled;
    TypeScriptLibraries custom = new TypeScriptLibraries(dir, false);
    if (custom.getAllLibs().isEmpty()) {
      VirtualFile lib = dir.findChild("lib");
      if (lib == null || !lib.isDirectory()) return bundled;
      custom = new TypeScriptLibraries(lib, false);
    }
    return custom.getAllLibs().isEmpty() ? bundled : custom;
  }
}
