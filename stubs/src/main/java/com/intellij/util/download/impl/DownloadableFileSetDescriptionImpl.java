// Stand-in for the host platform: only what the parts call.
package com.intellij.util.download.impl;

import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileSetDescription;

import java.util.List;

/** A named version of a set of files to download. */
public class DownloadableFileSetDescriptionImpl<F extends DownloadableFileDescription> implements DownloadableFileSetDescription {
  private final String myName;
  private final String myVersionString;
  private final List<F> myFiles;

  public DownloadableFileSetDescriptionImpl(String name, String versionString, List<F> files) {
    myName = name;
    myVersionString = versionString;
    myFiles = files;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getVersionString() {
    return myVersionString;
  }

  @Override
  public List<F> getFiles() {
    return myFiles;
  }
}
