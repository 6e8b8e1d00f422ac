// Stand-in for the host platform: only what the parts call.
package com.intellij.platform.templates.github;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {
  public static void downloadContentToFile(ProgressIndicator indicator, String url, File outputFile) throws IOException {
    com.intellij.util.io.HttpRequests.request(url).saveToFile(outputFile, indicator);
  }
}
