// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.frameworks;

import com.intellij.facet.ui.libraries.LibraryInfo;

import java.net.URL;

/** Reads the downloadable libraries of a framework version from a versions file (the stand-in has no such files). */
public class LibrariesDownloadAssistant {
  public static LibraryInfo[] getLibraryInfos(URL url, String versionId) {
    return LibraryInfo.EMPTY_ARRAY;
  }
}
