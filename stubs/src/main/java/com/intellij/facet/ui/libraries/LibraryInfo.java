// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui.libraries;

/** A library that a framework needs, by the classes it must hold. */
public class LibraryInfo {
  public static final LibraryInfo[] EMPTY_ARRAY = new LibraryInfo[0];
  private final String myName;
  private final String[] myRequiredClasses;

  public LibraryInfo(String name, String... requiredClasses) {
    myName = name;
    myRequiredClasses = requiredClasses;
  }

  public String getName() {
    return myName;
  }

  public String[] getRequiredClasses() {
    return myRequiredClasses;
  }
}
