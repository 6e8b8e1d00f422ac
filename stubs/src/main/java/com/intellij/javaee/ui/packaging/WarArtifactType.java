// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

public class WarArtifactType extends WebApplicationArtifactType {
  private static final WarArtifactType ourInstance = new WarArtifactType();

  public WarArtifactType() {
    super(true);
  }

  public static WarArtifactType getInstance() {
    return ourInstance;
  }
}
