// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

/** The EjbJar artifact type. */
public class EjbJarArtifactType extends JavaeeArtifactTypeBase {
  private static final EjbJarArtifactType ourInstance = new EjbJarArtifactType();

  public EjbJarArtifactType() {
    super(true);
  }

  public static EjbJarArtifactType getInstance() {
    return ourInstance;
  }
}
