// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class Decompressor {
  public void extract(Path outputDir) throws IOException {
  }

  public static class Tar extends Decompressor {
    public Tar(File file) {
    }
  }
}
