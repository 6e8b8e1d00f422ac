// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.library;

import com.intellij.framework.FrameworkTypeEx;

/** A framework type whose support is a downloadable library of the given type. */
public abstract class LibraryBasedFrameworkType extends FrameworkTypeEx {
  private final Class<? extends DownloadableLibraryType> myLibraryTypeClass;

  protected LibraryBasedFrameworkType(String id, Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id);
    myLibraryTypeClass = libraryTypeClass;
  }

  public Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return myLibraryTypeClass;
  }
}
