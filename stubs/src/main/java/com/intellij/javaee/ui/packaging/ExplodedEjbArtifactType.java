// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

/** The ExplodedEjb artifact type. */
public class ExplodedEjbArtifactType extends JavaeeArtifactTypeBase {
  private static final ExplodedEjbArtifactType ourInstance = new ExplodedEjbArtifactType();

  public ExplodedEjbArtifactType() {
    super(false);
  }

  public static ExplodedEjbArtifactType getInstance() {
    return ourInstance;
  }
}
