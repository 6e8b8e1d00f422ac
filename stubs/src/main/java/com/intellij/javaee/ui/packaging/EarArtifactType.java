// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

/** The Ear artifact type. */
public class EarArtifactType extends JavaeeArtifactTypeBase {
  private static final EarArtifactType ourInstance = new EarArtifactType();

  public EarArtifactType() {
    super(true);
  }

  public static EarArtifactType getInstance() {
    return ourInstance;
  }
}
