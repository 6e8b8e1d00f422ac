// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  /** The path of target below base, both with the separator; null where target is not below base. */
  /** The path with the system's separators. */
  public static String toSystemDependentName(String path) {
    return path.replace('/', java.io.File.separatorChar);
  }

  public static String getRelativePath(String basePath, String filePath, char separator) {
    String base = basePath.endsWith(String.valueOf(separator)) ? basePath : basePath + separator;
    if (filePath.equals(basePath)) return "";
    return filePath.startsWith(base) ? filePath.substring(base.length()) : null;
  }

  public static boolean extensionEquals(String filePath, String extension) {
    int dot = filePath.lastIndexOf('.');
    int slash = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
    return dot > slash && filePath.substring(dot + 1).equalsIgnoreCase(extension);
  }

  /** The part of the name after its last dot, or "" when it has none. */
  public static String getExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  /** A path in the temporary folder that no file has yet: the prefix, a random part, the suffix. */
  public static java.io.File generateRandomTemporaryPath(String prefix, String suffix) {
    java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"));
    java.io.File file;
    do {
      file = new java.io.File(dir, prefix + Long.toUnsignedString(new java.util.Random().nextLong(), 36) + suffix);
    }
    while (file.exists());
    return file;
  }
}
