// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.model;

/** A dependency of a Maven project: its coordinates and scope. */
public class MavenArtifact {
  private final String myGroupId;
  private final String myArtifactId;
  private final String myScope;

  public MavenArtifact(String groupId, String artifactId, String scope) {
    myGroupId = groupId;
    myArtifactId = artifactId;
    myScope = scope;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getArtifactId() {
    return myArtifactId;
  }

  public String getScope() {
    return myScope;
  }

  @Override
  public String toString() {
    return myGroupId + ":" + myArtifactId + ":" + myScope;
  }
}
