// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

import java.nio.file.Files;
import java.nio.file.Path;

public class FileSystemUtil {
  public static boolean isSymLink(String path) {
    return Files.isSymbolicLink(Path.of(path));
  }

  public static String resolveSymLink(String path) {
    try {
      return Path.of(path).toRealPath().toString();
    }
    catch (java.io.IOException e) {
      return null;
    }
  }
}
