// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NioFiles {
  private NioFiles() {
  }

  public static Path createDirectories(Path path) throws IOException {
    return Files.createDirectories(path);
  }
}
