// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

public class Decompressor {
  /**
   * The base extract here unpacks nothing, while the platform's extract does the unpacking for
   * each archive kind.
   */
  public void extract(Path outputDir) throws IOException {
  }

  /** Unpacks a .tar or .tar.gz archive. */
  public static class Tar extends Decompressor {
    private final File myFile;

    public Tar(File file) {
      myFile = file;
    }

    public Tar(Path file) {
      this(file.toFile());
    }

    @Override
    public void extract(Path outputDir) throws IOException {
      try (InputStream file = new BufferedInputStream(Files.newInputStream(myFile.toPath()))) {
        file.mark(2);
        boolean gzip = file.read() == 0x1f && file.read() == 0x8b;
        file.reset();
        TarArchiveInputStream tar = new TarArchiveInputStream(gzip ? new GZIPInputStream(file) : file);
        for (TarArchiveEntry entry; (entry = tar.getNextTarEntry()) != null; ) {
          Path target = outputDir.resolve(entry.getName()).normalize();
          if (!target.startsWith(outputDir.normalize())) throw new IOException("Invalid entry name: " + entry.getName());
          // Only directories and regular files are written here, so symlinks and other special
          // entries are skipped, while the platform's Tar recreates symlinks.
          if (entry.isDirectory()) {
            Files.createDirectories(target);
          }
          else if (entry.isFile()) {
            Files.createDirectories(target.getParent());
            Files.copy(tar, target, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
  }
}
