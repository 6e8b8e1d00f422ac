// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;

/** An artifact type of Java EE: an archive or its exploded folder. */
public class JavaeeArtifactTypeBase extends ArtifactType {
  private final boolean myArchive;

  protected JavaeeArtifactTypeBase(boolean archive) {
    myArchive = archive;
  }

  public boolean isArchive() {
    return myArchive;
  }
}
