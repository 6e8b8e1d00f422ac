// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

/** The ExplodedWar artifact type. */
public class ExplodedWarArtifactType extends WebApplicationArtifactType {
  private static final ExplodedWarArtifactType ourInstance = new ExplodedWarArtifactType();

  public ExplodedWarArtifactType() {
    super(false);
  }

  public static ExplodedWarArtifactType getInstance() {
    return ourInstance;
  }
}
