// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** An imported library: its files of each kind. */
public class LibraryData {
  private final Map<LibraryPathType, Set<String>> myPaths = new EnumMap<>(LibraryPathType.class);
  private final String myExternalName;

  public LibraryData() {
    this(null, null);
  }

  /** A library of the external system, by its name there ("group:artifact:version"). */
  public LibraryData(com.intellij.openapi.externalSystem.model.ProjectSystemId owner, String externalName) {
    myExternalName = externalName;
  }

  public String getExternalName() {
    return myExternalName;
  }

  public Set<String> getPaths(LibraryPathType type) {
    return myPaths.getOrDefault(type, Set.of());
  }

  public void addPath(LibraryPathType type, String path) {
    myPaths.computeIfAbsent(type, t -> new LinkedHashSet<>()).add(path);
  }
}
