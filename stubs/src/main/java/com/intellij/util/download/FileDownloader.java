// Stand-in for the host platform: only what the parts call.
package com.intellij.util.download;

import com.intellij.openapi.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Downloads a set of files into a folder and gives each file with its description. */
public interface FileDownloader {
  default List<Pair<File, DownloadableFileDescription>> download(File targetDir) throws IOException {
    return List.of();
  }
}
