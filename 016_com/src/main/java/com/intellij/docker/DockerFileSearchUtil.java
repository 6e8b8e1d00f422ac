package com.intellij.docker;

import com.intellij.docker.dockerFile.DockerFileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Finds the Dockerfiles of a project. */
public final class DockerFileSearchUtil {
  private DockerFileSearchUtil() {
  }

  /**
   * The Dockerfiles in the project's folder and its subfolders, folder by folder in name order; with {@code withHidden} false,
   * folders whose names start with a dot are skipped.
   */
  public static @NotNull List<VirtualFile> getDockerFiles(@NotNull Project project, boolean withHidden) {
    List<VirtualFile> result = new ArrayList<>();
    VirtualFile base = project.getBaseDir();
    if (base != null) collect(base, withHidden, result);
    return result;
  }

  private static void collect(@NotNull VirtualFile folder, boolean withHidden, @NotNull List<VirtualFile> result) {
    VirtualFile[] children = folder.getChildren().clone();
    java.util.Arrays.sort(children, java.util.Comparator.comparing(VirtualFile::getName));
    for (VirtualFile child : children) {
      if (child.isDirectory()) {
        if (withHidden || !child.getName().startsWith(".")) collect(child, withHidden, result);
      }
      else if (FileTypeManager.getInstance().getFileTypeByFileName(child.getName()) == DockerFileType.DOCKER_FILE_TYPE) {
        result.add(child);
      }
    }
  }
}
