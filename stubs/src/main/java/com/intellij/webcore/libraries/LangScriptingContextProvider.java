// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.project.Project;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;

import java.awt.Component;
import java.util.List;

/** A scripting language's libraries: the ones it can download, and their download. */
public class LangScriptingContextProvider {
  public DownloadableFileSetVersions<DownloadableFileSetDescription> getDownloadableLibraryDescriptors(Project project) {
    return new DownloadableFileSetVersions<>() {
    };
  }

  public void filterExistingLibraries(Project project, List<? extends DownloadableFileSetDescription> libraries) {
  }

  public void downloadLibrary(Project project, DownloadableFileSetDescription library, Component notificationAreaComponent, Runnable onLibraryCreated) {
  }
}
