// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.utils.library;

/** A library served by a Maven repository, by its group and artifact. */
public class RepositoryLibraryDescription {
  private final String myGroupId;
  private final String myArtifactId;

  protected RepositoryLibraryDescription(String groupId, String artifactId) {
    myGroupId = groupId;
    myArtifactId = artifactId;
  }

  public static RepositoryLibraryDescription findDescription(String groupId, String artifactId) {
    return new RepositoryLibraryDescription(groupId, artifactId);
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getArtifactId() {
    return myArtifactId;
  }
}
