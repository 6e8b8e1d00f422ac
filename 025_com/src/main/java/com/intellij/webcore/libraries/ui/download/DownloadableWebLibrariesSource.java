/*
 * A name and a version-column flag, both set once through the constructor and only read
 * afterwards; each subclass supplies its entries by implementing prepareTableModel.
 */
package com.intellij.webcore.libraries.ui.download;

import com.intellij.util.download.DownloadableFileSetVersions;

/** A named source of downloadable libraries that fills the download dialog's table. */
public abstract class DownloadableWebLibrariesSource {
  private final String myName;
  private final boolean myIncludeVersionColumn;

  protected DownloadableWebLibrariesSource(String name, boolean includeVersionColumn) {
    myName = name;
    myIncludeVersionColumn = includeVersionColumn;
  }

  public String getName() {
    return myName;
  }

  public boolean includeVersionColumn() {
    return myIncludeVersionColumn;
  }

  /**
   * The callback is typed for file-set descriptions that carry a URL.
   */
  public abstract void prepareTableModel(DownloadableFileSetVersions.FileSetVersionsCallback<DownloadableFileSetDescriptionWithUrl> callback);
}
