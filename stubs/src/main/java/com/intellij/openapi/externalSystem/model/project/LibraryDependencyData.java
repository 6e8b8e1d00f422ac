// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

/** A dependency on an imported library. */
public class LibraryDependencyData implements DependencyData<LibraryData> {
  private final LibraryData myTarget;
  private final ModuleData myOwnerModule;

  public LibraryDependencyData(LibraryData target) {
    this(null, target);
  }

  /** The dependency of the module on the library. */
  public LibraryDependencyData(ModuleData ownerModule, LibraryData target) {
    myOwnerModule = ownerModule;
    myTarget = target;
  }

  public ModuleData getOwnerModule() {
    return myOwnerModule;
  }

  /** The external system of the owner module. */
  public com.intellij.openapi.externalSystem.model.ProjectSystemId getOwner() {
    return myOwnerModule == null ? null : myOwnerModule.getOwner();
  }

  /** The library's name in the external system. */
  public String getExternalName() {
    return myTarget.getExternalName();
  }

  @Override
  public LibraryData getTarget() {
    return myTarget;
  }
}
