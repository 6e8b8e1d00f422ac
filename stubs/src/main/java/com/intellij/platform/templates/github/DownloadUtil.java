// Stand-in for the host platform: only what the parts call.
package com.intellij.platform.templates.github;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {
  public static void downloadContentToFile(ProgressIndicator indicator, String url, File outputFile) throws IOException {
    com.intellij.util.io.HttpRequests.request(url).saveToFile(outputFile, indicator);
  }

  /** Downloads into a temporary file beside the target, then moves it into place. */
  public static void downloadAtomically(ProgressIndicator indicator, String url, File outputFile) throws IOException {
    File temp = File.createTempFile("download", ".tmp", outputFile.getAbsoluteFile().getParentFile());
    try {
      downloadContentToFile(indicator, url, temp);
      java.nio.file.Files.move(temp.toPath(), outputFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
    }
    finally {
      temp.delete();
    }
  }
}
