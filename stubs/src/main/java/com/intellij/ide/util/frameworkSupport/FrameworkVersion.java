// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.facet.ui.libraries.LibraryInfo;

/** A version of a framework that support can be added for. */
public class FrameworkVersion {
  private final String myVersionName;
  private final String myPresentableName;
  private final LibraryInfo[] myLibraries;
  private final boolean myDefault;

  public FrameworkVersion(String versionName, boolean isDefault) {
    this(versionName, versionName, new LibraryInfo[0], isDefault);
  }

  public FrameworkVersion(String versionName, String presentableName, LibraryInfo[] libraries, boolean isDefault) {
    myVersionName = versionName;
    myPresentableName = presentableName;
    myLibraries = libraries;
    myDefault = isDefault;
  }

  public String getVersionName() {
    return myVersionName;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public boolean isDefault() {
    return myDefault;
  }
}
