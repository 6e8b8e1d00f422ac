// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;

/** Pointers to the project's artifacts by name: a pointer finds its artifact among the project's while it exists. */
public class ArtifactPointerManager {
  private final Project myProject;

  public ArtifactPointerManager(Project project) {
    myProject = project;
  }

  public static ArtifactPointerManager getInstance(Project project) {
    return new ArtifactPointerManager(project);
  }

  public ArtifactPointer createPointer(String name) {
    return new ArtifactPointer() {
      @Override
      public Artifact getArtifact() {
        for (Artifact artifact : ArtifactManager.getInstance(myProject).getArtifacts()) {
          if (name.equals(artifact.getName())) return artifact;
        }
        return null;
      }

      @Override
      public String getArtifactName() {
        return name;
      }
    };
  }

  public ArtifactPointer createPointer(Artifact artifact) {
    return createPointer(artifact.getName());
  }
}
