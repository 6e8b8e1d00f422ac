package com.intellij.webcore.libraries.ui.download;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/** Gives the download dialog a source of libraries for a project; the first registered one that has one wins. */
public interface AdditionalDownloadableLibraryProvider {
  ExtensionPointName<AdditionalDownloadableLibraryProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.webcore.additionalDownloadableLibraryProvider");

  @Nullable DownloadableWebLibrariesSource getSource(Project project);

  static @Nullable DownloadableWebLibrariesSource getLibrary(Project project) {
    for (AdditionalDownloadableLibraryProvider provider : EP_NAME.getExtensionList()) {
      DownloadableWebLibrariesSource source = provider.getSource(project);
      if (source != null) return source;
    }
    return null;
  }
}
