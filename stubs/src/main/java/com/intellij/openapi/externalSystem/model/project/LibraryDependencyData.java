// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

/** A dependency on an imported library. */
public class LibraryDependencyData implements DependencyData<LibraryData> {
  private final LibraryData myTarget;

  public LibraryDependencyData(LibraryData target) {
    myTarget = target;
  }

  @Override
  public LibraryData getTarget() {
    return myTarget;
  }
}
