/*
 * Adds a URL to a named, versioned file set. The name, version string and file list go to
 * DownloadableFileSetDescriptionImpl, and the URL is stored as given and returned by getUrl. The
 * dialog shows that URL in its table's URL column.
 */
package com.intellij.webcore.libraries.ui.download;

import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.impl.DownloadableFileSetDescriptionImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DownloadableFileSetDescriptionWithUrlImpl<F extends DownloadableFileDescription> extends DownloadableFileSetDescriptionImpl<F> implements DownloadableFileSetDescriptionWithUrl {
  private final @NotNull String myUrl;

  public DownloadableFileSetDescriptionWithUrlImpl(@NotNull String name,
                                                   @NotNull String versionString,
                                                   @NotNull String url,
                                                   @NotNull List<F> files) {
    super(name, versionString, files);
    myUrl = url;
  }

  @Override
  public @NotNull String getUrl() {
    return myUrl;
  }
}
