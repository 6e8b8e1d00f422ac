// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** The artifacts of a project (the stand-in's projects have none). */
public class ArtifactManager implements ArtifactModel {
  private static final ArtifactManager ourInstance = new ArtifactManager();
  private final PackagingElementResolvingContext myContext = new PackagingElementResolvingContext() {
    @Override
    public ArtifactModel getArtifactModel() {
      return ArtifactManager.this;
    }
  };
  private long myModificationCount;

  public static ArtifactManager getInstance(Project project) {
    return ourInstance;
  }

  public PackagingElementResolvingContext getResolvingContext() {
    return myContext;
  }

  public ModificationTracker getModificationTracker() {
    return () -> myModificationCount;
  }

  public void addElementsToDirectory(Artifact artifact, String relativePath, PackagingElement<?> element) {
    myModificationCount++;
  }
}
