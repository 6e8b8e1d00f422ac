package com.intellij.javaee.oss.glassfish.server;

import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.EjbJarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.JarArtifactType;

/** The archive extension GlassFish takes for each kind of artifact (war, ear, jar). */
public class GlassfishExtensions {
  private static final GlassfishExtensions INSTANCE = new GlassfishExtensions();

  public static GlassfishExtensions getInstance() {
    return INSTANCE;
  }

  /** Whether a deployment of that artifact type may have that extension; a type of none of the kinds takes none. */
  public boolean isValidExtension(ArtifactType type, String extension) {
    String expected = getExtension(type);
    return expected != null && expected.equalsIgnoreCase(extension);
  }

  private static String getExtension(ArtifactType type) {
    if (type == WarArtifactType.getInstance() || type == ExplodedWarArtifactType.getInstance()) return "war";
    if (type == EarArtifactType.getInstance() || type == ExplodedEarArtifactType.getInstance()) return "ear";
    if (type == EjbJarArtifactType.getInstance() || type == ExplodedEjbArtifactType.getInstance()) return "jar";
    if (type == JarArtifactType.getInstance()) return "jar";
    return null;
  }
}
