// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

/** The ExplodedEar artifact type. */
public class ExplodedEarArtifactType extends JavaeeArtifactTypeBase {
  private static final ExplodedEarArtifactType ourInstance = new ExplodedEarArtifactType();

  public ExplodedEarArtifactType() {
    super(false);
  }

  public static ExplodedEarArtifactType getInstance() {
    return ourInstance;
  }
}
