// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project;

import java.util.Collection;

/** A dependency on another imported module, with the files of it that are taken. */
public class ModuleDependencyData implements DependencyData<ModuleData> {
  private final ModuleData myTarget;
  private Collection<String> myModuleDependencyArtifacts;

  public ModuleDependencyData(ModuleData target) {
    myTarget = target;
  }

  @Override
  public ModuleData getTarget() {
    return myTarget;
  }

  public Collection<String> getModuleDependencyArtifacts() {
    return myModuleDependencyArtifacts;
  }

  public void setModuleDependencyArtifacts(Collection<String> artifacts) {
    myModuleDependencyArtifacts = artifacts;
  }
}
