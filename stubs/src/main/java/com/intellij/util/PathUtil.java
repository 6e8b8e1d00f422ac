// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class PathUtil {
  public static String getParentPath(String path) {
    String p = path.replace('\\', '/');
    int i = p.lastIndexOf('/');
    return i < 0 ? "" : p.substring(0, i);
  }

  public static String getFileName(String path) {
    String p = path.replace('\\', '/');
    return p.substring(p.lastIndexOf('/') + 1);
  }

  public static String toSystemIndependentName(String path) {
    return path == null ? null : path.replace('\\', '/');
  }

  public static String toSystemDependentName(String path) {
    return path == null ? null : path.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
  }

  public static String getCanonicalPath(String path) {
    return java.nio.file.Paths.get(path.replace('\\', '/')).normalize().toString().replace('\\', '/');
  }

  public static String makeFileName(String name, String extension) {
    return extension == null || extension.isEmpty() ? name : name + "." + extension;
  }

  /** The text after the name's last dot, or "". */
  public static String getFileExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot + 1);
  }

  /** The jar or class folder that the class was loaded from. */
  public static String getJarPathForClass(Class<?> aClass) {
    try {
      return new java.io.File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
    catch (java.net.URISyntaxException | RuntimeException e) {
      return null;
    }
  }
}
