// Stand-in for the host platform: only what the parts call.
package com.intellij.util.download;

import java.net.URL;

/** Reads descriptions of downloadable file sets and downloads them (the stand-in reads no versions and downloads nothing). */
public class DownloadableFileService {
  public static DownloadableFileService getInstance() {
    return new DownloadableFileService();
  }

  public <F extends DownloadableFileSetDescription> DownloadableFileSetVersions<F> createFileSetVersions(String groupId, URL... localUrls) {
    return new DownloadableFileSetVersions<F>() {
    };
  }

  public FileDownloader createDownloader(DownloadableFileSetDescription description) {
    return new FileDownloader() {
    };
  }
}
