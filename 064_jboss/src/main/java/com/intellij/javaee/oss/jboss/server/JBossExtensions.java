package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.EjbJarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.packaging.artifacts.ArtifactType;

/** The file extensions the server deploys each kind of artifact under: web applications "war", enterprise applications "ear", EJB modules "jar". */
public class JBossExtensions {
  private static final JBossExtensions INSTANCE = new JBossExtensions();

  public static JBossExtensions getInstance() {
    return INSTANCE;
  }

  /** Whether the server takes a deployment of that artifact type with that extension; a type of none of the kinds takes any. */
  public boolean isValidExtension(ArtifactType type, String extension) {
    String expected = getExtension(type);
    return expected == null || expected.equalsIgnoreCase(extension);
  }

  private static String getExtension(ArtifactType type) {
    if (type == WarArtifactType.getInstance() || type == ExplodedWarArtifactType.getInstance()) return "war";
    if (type == EarArtifactType.getInstance() || type == ExplodedEarArtifactType.getInstance()) return "ear";
    if (type == EjbJarArtifactType.getInstance() || type == ExplodedEjbArtifactType.getInstance()) return "jar";
    return null;
  }
}
