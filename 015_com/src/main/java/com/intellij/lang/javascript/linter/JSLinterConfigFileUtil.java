package com.intellij.lang.javascript.linter;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Finding a tool's config file in the project. */
public final class JSLinterConfigFileUtil {
  private JSLinterConfigFileUtil() {
  }

  /** The one file of those names directly in the project's content roots; null where there is none or more than one. */
  public static @Nullable VirtualFile findDistinctConfigInContentRoots(@NotNull Project project, @NotNull List<String> fileNames) {
    VirtualFile found = null;
    for (VirtualFile root : ProjectRootManager.getInstance(project).getContentRoots()) {
      for (String name : fileNames) {
        VirtualFile file = root.findChild(name);
        if (file != null && !file.isDirectory()) {
          if (found != null && !found.equals(file)) return null;
          found = file;
        }
      }
    }
    return found;
  }

  /** The local file or folder at the path; null where there is none. */
  public static @Nullable VirtualFile findLocalFileByPath(@NotNull String path) {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(path));
  }
}
