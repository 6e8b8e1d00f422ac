// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;

public class VfsUtilCore {
  public static String loadText(VirtualFile file) throws IOException {
    try (java.io.InputStream in = file.getInputStream()) {
      return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
  }

  public static File virtualToIoFile(VirtualFile file) {
    return new File(file.getPath());
  }

  public static void visitChildrenRecursively(VirtualFile file, VirtualFileVisitor<?> visitor) {
  }

  public static String pathToUrl(String path) {
    return "file://" + path.replace('\\', '/');
  }

  public static String urlToPath(String url) {
    return url == null ? "" : url.startsWith("file://") ? url.substring("file://".length()) : url;
  }

  public static String convertFromUrl(java.net.URL url) {
    return url.getProtocol() + "://" + url.getPath();
  }

  /** The path from the folder to the file, parts joined by the separator ("../b/c.ftl"), or null. */
  public static String findRelativePath(VirtualFile src, VirtualFile dst, char separatorChar) {
    if (src == null || dst == null) return null;
    java.nio.file.Path from = java.nio.file.Paths.get(src.isDirectory() ? src.getPath() : src.getParent().getPath());
    return from.relativize(java.nio.file.Paths.get(dst.getPath())).toString().replace(java.io.File.separatorChar, separatorChar);
  }
}
