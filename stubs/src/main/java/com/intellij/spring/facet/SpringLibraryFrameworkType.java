// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

/** A framework that the Spring support detects by its library type. */
public abstract class SpringLibraryFrameworkType {
  private final String myId;
  private final Class<?> myLibraryType;

  protected SpringLibraryFrameworkType(String id, Class<?> libraryType) {
    myId = id;
    myLibraryType = libraryType;
  }

  public String getId() {
    return myId;
  }

  public Class<?> getLibraryTypeClass() {
    return myLibraryType;
  }

  public abstract String getPresentableName();
}
