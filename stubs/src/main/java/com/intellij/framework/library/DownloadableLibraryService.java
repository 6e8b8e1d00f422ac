// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.library;

import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;

/** Makes the library description of a downloadable library type. */
public class DownloadableLibraryService {
  private static final DownloadableLibraryService INSTANCE = new DownloadableLibraryService();

  public static DownloadableLibraryService getInstance() {
    return INSTANCE;
  }

  /** The description of the library type's library (the stand-in downloads nothing). */
  public CustomLibraryDescription createDescriptionForType(Class<? extends DownloadableLibraryType> typeClass) {
    return new CustomLibraryDescription() {
      @Override
      public String toString() {
        return typeClass.getName();
      }
    };
  }
}
