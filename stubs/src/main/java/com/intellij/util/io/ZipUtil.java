// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
  /** Unpacks the archive into the directory; entries that would land outside it are refused. */
  public static void extract(File zipFile, File outputDir, FilenameFilter filter) throws IOException {
    File root = outputDir.getCanonicalFile();
    try (ZipFile zip = new ZipFile(zipFile)) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        File target = new File(root, entry.getName()).getCanonicalFile();
        if (!target.toPath().startsWith(root.toPath())) throw new IOException("Entry outside the target directory: " + entry.getName());
        if (filter != null && !filter.accept(target.getParentFile(), target.getName())) continue;
        if (entry.isDirectory()) {
          Files.createDirectories(target.toPath());
          continue;
        }
        Files.createDirectories(target.getParentFile().toPath());
        try (InputStream in = zip.getInputStream(entry); OutputStream out = Files.newOutputStream(target.toPath())) {
          in.transferTo(out);
        }
      }
    }
  }
}
