// Stand-in for the host platform: only what the parts call.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

/** The modules to build (with those they depend on where asked). */
public class ModuleCompileScope extends UserDataHolderBase implements CompileScope {
  private final Module[] myModules;

  public ModuleCompileScope(Project project, Module[] modules, boolean includeDependentModules) {
    myModules = modules;
  }

  @Override
  public Module[] getAffectedModules() {
    return myModules;
  }
}
