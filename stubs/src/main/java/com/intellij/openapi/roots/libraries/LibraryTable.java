// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

import java.util.ArrayList;
import java.util.List;

/** A table of libraries of one level, by name. */
public class LibraryTable {
  private final String myLevel;
  private final List<Library> myLibraries = new ArrayList<>();

  public LibraryTable(String level) {
    myLevel = level;
  }

  public String getTableLevel() {
    return myLevel;
  }

  public Library getLibraryByName(String name) {
    for (Library library : myLibraries) {
      if (library.getName().equals(name)) return library;
    }
    return null;
  }
}
