// Stand-in for the host platform: only what the parts call.
package com.intellij.util.download;

/** A file to download. */
public interface DownloadableFileDescription {
  default String getDownloadUrl() {
    return "";
  }
}
