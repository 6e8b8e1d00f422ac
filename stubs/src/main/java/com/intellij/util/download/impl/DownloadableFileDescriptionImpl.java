// Stand-in for the host platform: only what the parts call.
package com.intellij.util.download.impl;

import com.intellij.util.download.DownloadableFileDescription;

/** A file to download from the URL, saved under the name with the extension. */
public class DownloadableFileDescriptionImpl implements DownloadableFileDescription {
  private final String myDownloadUrl;

  public DownloadableFileDescriptionImpl(String downloadUrl, String defaultFileName, String fileExtension) {
    myDownloadUrl = downloadUrl;
  }

  @Override
  public String getDownloadUrl() {
    return myDownloadUrl;
  }
}
