// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class PathUtil {
  /** The local path of a path or of an archive root's path ("a.jar!/" is "a.jar"). */
  public static String getLocalPath(String path) {
    if (path == null) return null;
    if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
    else if (path.endsWith("!")) path = path.substring(0, path.length() - 1);
    return path;
  }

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

  /** The path with its "." and ".." steps resolved; null where a ".." climbs above its start. */
  public static String getCanonicalPath(String path) {
    int depth = 0;
    for (String step : path.replace('\\', '/').split("/")) {
      if (step.equals("..")) depth--;
      else if (!step.isEmpty() && !step.equals(".")) depth++;
      if (depth < 0) return null;
    }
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

  /** A file URL (file://, jar://) as a path with the system's separators, a jar's inner path dropped. */
  public static String toPresentableUrl(String url) {
    String path = url;
    int scheme = path.indexOf("://");
    if (scheme >= 0) path = path.substring(scheme + 3);
    int inner = path.indexOf("!/");
    if (inner >= 0) path = path.substring(0, inner);
    return path.replace('/', java.io.File.separatorChar);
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

  /** The text as a file name: each character that no file name may hold (a path separator, a wildcard, a control character) becomes '_'. */
  public static String suggestFileName(String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      result.append(c < 32 || "/\\\\:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
    }
    return result.toString();
  }

  /** Whether the name may be a file's name: not empty, not "." or "..", and with no path separator or character that no file name may hold. */
  public static boolean isValidFileName(String fileName) {
    if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) return false;
    for (char c : fileName.toCharArray()) {
      if (c < 32 || "/\\:*?\"<>|".indexOf(c) >= 0) return false;
    }
    return true;
  }
}
