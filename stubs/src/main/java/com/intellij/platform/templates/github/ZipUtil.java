// Stand-in for the host platform: only what the parts call.
package com.intellij.platform.templates.github;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
  /** Unpacks the archive into the folder. */
  public static void unzip(ProgressIndicator indicator, File targetDir, File zipArchive, Object filenameFilter, Object contentProcessor,
                           boolean unwrapSingleTopLevelFolder) throws IOException {
    // Unlike the platform's ZipUtil, this stub ignores the filter, the content processor and the
    // unwrap flag, so a single top folder is kept.
    try (ZipFile zip = new ZipFile(zipArchive)) {
      for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
        Path target = targetDir.toPath().resolve(entry.getName()).normalize();
        if (!target.startsWith(targetDir.toPath().normalize())) throw new IOException("entry outside the folder: " + entry.getName());
        if (entry.isDirectory()) {
          Files.createDirectories(target);
          continue;
        }
        Files.createDirectories(target.getParent());
        try (InputStream in = zip.getInputStream(entry)) {
          Files.copy(in, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
