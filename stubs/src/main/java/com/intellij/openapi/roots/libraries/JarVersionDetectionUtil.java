// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/** A jar's version from its manifest's main attributes. */
public class JarVersionDetectionUtil {
  public static String getImplementationVersion(File jar) {
    return getAttribute(jar, "Implementation-Version");
  }

  public static String getBundleVersion(File jar) {
    return getAttribute(jar, "Bundle-Version");
  }

  private static String getAttribute(File jar, String name) {
    try (JarFile file = new JarFile(jar)) {
      Manifest manifest = file.getManifest();
      return manifest == null ? null : manifest.getMainAttributes().getValue(name);
    }
    catch (IOException e) {
      return null;
    }
  }

  /**
   * The version of the jar that holds the class in the module's libraries: its manifest's implementation version
   * (the stand-in finds no class in a jar: null).
   */
  public static String detectJarVersion(String detectionClass, com.intellij.openapi.module.Module module) {
    return null;
  }
}
