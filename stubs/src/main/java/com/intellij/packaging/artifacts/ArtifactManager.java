// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

/** The artifacts of a project (the stand-in's projects have none). */
public class ArtifactManager implements ArtifactModel {
  private static final ArtifactManager ourInstance = new ArtifactManager();
  public static final com.intellij.util.messages.Topic<ArtifactListener> TOPIC = new com.intellij.util.messages.Topic<>("artifacts changes", ArtifactListener.class);
  private final PackagingElementResolvingContext myContext = new PackagingElementResolvingContext() {
    @Override
    public ArtifactModel getArtifactModel() {
      return ArtifactManager.this;
    }
  };
  private long myModificationCount;

  /**
   * Ignores the project: all projects share one manager, unlike the platform, which keeps one per
   * project.
   */
  public static ArtifactManager getInstance(Project project) {
    return ourInstance;
  }

  public PackagingElementResolvingContext getResolvingContext() {
    return myContext;
  }

  public ModificationTracker getModificationTracker() {
    return () -> myModificationCount;
  }

  private final java.util.List<Artifact> myArtifacts = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Adds an artifact of the type with the layout and gives it. */
  public Artifact addArtifact(String name, ArtifactType type, com.intellij.packaging.elements.CompositePackagingElement<?> root) {
    Artifact artifact = new Artifact() {
      private final com.intellij.openapi.util.UserDataHolderBase myData = new com.intellij.openapi.util.UserDataHolderBase();

      @Override
      public com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement() {
        return root;
      }

      @Override
      public String getName() {
        return name;
      }

      @Override
      public ArtifactType getArtifactType() {
        return type;
      }

      @Override
      public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
        return myData.getUserData(key);
      }

      @Override
      public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
        myData.putUserData(key, value);
      }
    };
    myArtifacts.add(artifact);
    myModificationCount++;
    return artifact;
  }

  @Override
  public Artifact[] getArtifacts() {
    return myArtifacts.toArray(new Artifact[0]);
  }

  /**
   * Only bumps the modification count; the platform adds the element under that path in the
   * artifact's layout.
   */
  public void addElementsToDirectory(Artifact artifact, String relativePath, PackagingElement<?> element) {
    myModificationCount++;
  }

  /** The artifacts sorted by name. */
  public Artifact[] getSortedArtifacts() {
    Artifact[] artifacts = getArtifacts().clone();
    java.util.Arrays.sort(artifacts, java.util.Comparator.comparing(Artifact::getName, java.util.Comparator.nullsFirst(String::compareToIgnoreCase)));
    return artifacts;
  }
}
