// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;

public class VfsUtilCore {
  public static String loadText(VirtualFile file) throws IOException {
    return "";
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
}
