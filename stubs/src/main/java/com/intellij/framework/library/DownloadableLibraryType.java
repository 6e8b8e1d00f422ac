// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.library;

import javax.swing.Icon;
import java.net.URL;

/** A library that the host can download, with the detection classes that find it in a project. */
public abstract class DownloadableLibraryType {
  private final String myName;
  private final String myLibraryCategoryName;
  private final String myGroupId;
  private final URL[] myDescriptionUrls;
  private final com.intellij.openapi.roots.libraries.LibraryKind myKind;

  protected DownloadableLibraryType(String name, String libraryCategoryName, String groupId, URL... descriptionUrls) {
    myName = name;
    myLibraryCategoryName = libraryCategoryName;
    myGroupId = groupId;
    myDescriptionUrls = descriptionUrls;
    myKind = new com.intellij.openapi.roots.libraries.LibraryKind(groupId);
  }

  /** Its kind of library, known by its group id. */
  public com.intellij.openapi.roots.libraries.LibraryKind getKind() {
    return myKind;
  }

  public String getName() {
    return myName;
  }

  public String getLibraryCategoryName() {
    return myLibraryCategoryName;
  }

  public abstract Icon getLibraryTypeIcon();

  protected abstract String[] getDetectionClassNames();
}
