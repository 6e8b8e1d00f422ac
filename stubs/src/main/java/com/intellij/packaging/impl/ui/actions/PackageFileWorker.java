// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.ui.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/** Copies changed files into the artifacts' outputs; the stand-in host copies none and goes on at once. */
public final class PackageFileWorker {
  private PackageFileWorker() {
  }

  public static void startPackagingFiles(Project project, List<VirtualFile> files, Artifact[] artifacts, Runnable onFinishedInAwt) {
    onFinishedInAwt.run();
  }
}
