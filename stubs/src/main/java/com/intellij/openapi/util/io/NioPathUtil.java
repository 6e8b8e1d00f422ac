// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

public final class NioPathUtil {
  private NioPathUtil() {
  }

  /** The absolute, normalized path with '/' separators. */
  public static String toCanonicalPath(Path path) {
    return path.toAbsolutePath().normalize().toString().replace('\\', '/');
  }
}
