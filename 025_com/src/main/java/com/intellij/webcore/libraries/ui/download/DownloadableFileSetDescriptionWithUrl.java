package com.intellij.webcore.libraries.ui.download;

import com.intellij.openapi.project.Project;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.webcore.libraries.LangScriptingContextProvider;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A downloadable file set that also carries one URL, which the dialog shows in its URL column.
 */
public interface DownloadableFileSetDescriptionWithUrl extends DownloadableFileSetDescription {
  @NotNull String getUrl();

  /**
   * Start downloading library at given URL
   *
   * @param project                   project where the library should be added
   * @param provider                  provider used to download the library
   * @param notificationAreaComponent a component where notifications are shown
   */
  default void downloadLibrary(final @NotNull Project project,
                               final @NotNull LangScriptingContextProvider provider,
                               final @Nullable Component notificationAreaComponent,
                               final @Nullable Runnable onLibraryCreated) {
    // Hands this description to the provider, which performs the download. onLibraryCreated is
    // passed through unchanged and may be null.
    provider.downloadLibrary(project, this, notificationAreaComponent, onLibraryCreated);
  }
}
