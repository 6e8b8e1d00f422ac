// Stand-in for the host platform: only what the parts call.
package com.intellij.util.download;

import java.util.List;

/** One version of a set of files to download. */
public interface DownloadableFileSetDescription {
  default String getVersionString() {
    return "";
  }

  default String getName() {
    return "";
  }

  default List<? extends DownloadableFileDescription> getFiles() {
    return List.of();
  }
}
