package com.intellij.docker.deployment.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

/** Where Compose file paths are shown relative to and where their chooser opens. */
final class DockerComposePaths {
  private DockerComposePaths() {
  }

  /** The module's first content root, else the project's folder; null without a project or folder. */
  static @Nullable VirtualFile guessBaseDir(@Nullable Project project, @Nullable Module module) {
    if (module != null) {
      VirtualFile[] roots = ModuleRootManager.getInstance(module).getContentRoots();
      if (roots.length > 0) return roots[0];
    }
    String basePath = project != null ? project.getBasePath() : null;
    return basePath != null ? LocalFileSystem.getInstance().findFileByPath(basePath) : null;
  }
}
