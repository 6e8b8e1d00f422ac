// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.run;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;

import java.util.ArrayList;
import java.util.List;

/** A before-run step that builds artifacts: the pointers of the artifacts it builds. */
public abstract class BuildArtifactsBeforeRunTaskBase<Self extends BuildArtifactsBeforeRunTaskBase<?>> extends BeforeRunTask<Self> {
  private final Project myProject;
  private final List<ArtifactPointer> myArtifactPointers = new ArrayList<>();

  protected BuildArtifactsBeforeRunTaskBase(Key<Self> providerId, Project project) {
    super(providerId);
    myProject = project;
  }

  public List<ArtifactPointer> getArtifactPointers() {
    return myArtifactPointers;
  }

  public void addArtifact(Artifact artifact) {
    for (ArtifactPointer pointer : myArtifactPointers) {
      if (pointer.getArtifactName().equals(artifact.getName())) return;
    }
    myArtifactPointers.add(ArtifactPointerManager.getInstance(myProject).createPointer(artifact));
  }

  public void removeArtifact(Artifact artifact) {
    myArtifactPointers.removeIf(pointer -> pointer.getArtifactName().equals(artifact.getName()));
  }
}
