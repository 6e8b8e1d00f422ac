package com.intellij.javaee.deployment;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModulePointer;

/** A module deployed by itself (its pointer keeps the name while the module is missing). */
public interface ModuleDeploymentSource extends DeploymentSource {
  ModulePointer getModulePointer();

  Module getModule();
}
