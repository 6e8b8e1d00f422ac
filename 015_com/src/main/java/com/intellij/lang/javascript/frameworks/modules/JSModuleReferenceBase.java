package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** What references to modules share: the file a resolved module stands for. */
public class JSModuleReferenceBase {
  /** The file itself where it is no symbolic link, else the file it links to (where that is known). */
  public static @NotNull VirtualFile getCanonicalPreferredFile(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile canonical = file.getCanonicalFile();
    return canonical != null ? canonical : file;
  }
}
