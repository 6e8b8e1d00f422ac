// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model;

import com.intellij.openapi.externalSystem.model.project.LibraryDependencyData;

/** The kinds of data of an imported project's nodes. */
public final class ProjectKeys {
  public static final Key<LibraryDependencyData> LIBRARY_DEPENDENCY = Key.create(LibraryDependencyData.class, 110);
}
