// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/** Reads and writes an artifact's manifest file. */
public class ManifestFileUtil {
  public static final String MANIFEST_DIR_NAME = "META-INF";
  public static final String MANIFEST_FILE_NAME = "MANIFEST.MF";

  /**
   * Writes the main class and the class path into the manifest file (a value already there is kept unless replaceValues; a
   * null main class leaves it out).
   */
  public static void updateManifest(VirtualFile file, String mainClass, List<String> classpath, boolean replaceValues) {
    if (file == null) return;
    try {
      byte[] content = file.contentsToByteArray();
      Manifest manifest = content.length == 0 ? new Manifest() : new Manifest(new ByteArrayInputStream(content));
      Attributes attributes = manifest.getMainAttributes();
      if (attributes.getValue(Attributes.Name.MANIFEST_VERSION) == null) attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
      if (mainClass != null && (replaceValues || attributes.getValue(Attributes.Name.MAIN_CLASS) == null)) {
        attributes.put(Attributes.Name.MAIN_CLASS, mainClass);
      }
      if (classpath != null && !classpath.isEmpty() && (replaceValues || attributes.getValue(Attributes.Name.CLASS_PATH) == null)) {
        attributes.put(Attributes.Name.CLASS_PATH, String.join(" ", classpath));
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      manifest.write(bytes);
      try (OutputStream out = file.getOutputStream(null)) {
        out.write(bytes.toByteArray());
      }
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
