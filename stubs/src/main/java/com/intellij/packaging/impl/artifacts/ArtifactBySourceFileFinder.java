// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.Collections;

public class ArtifactBySourceFileFinder {
  public static ArtifactBySourceFileFinder getInstance(Project project) {
    return new ArtifactBySourceFileFinder();
  }

  /**
   * Always empty here, unlike the platform, which searches layouts.
   */
  public Collection<? extends Artifact> findArtifacts(VirtualFile sourceFile) {
    return Collections.emptyList();
  }
}
