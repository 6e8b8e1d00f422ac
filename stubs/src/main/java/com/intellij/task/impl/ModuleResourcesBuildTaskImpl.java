// Stand-in for the host platform: only what the parts call.
package com.intellij.task.impl;

import com.intellij.openapi.module.Module;
import com.intellij.task.ModuleResourcesBuildTask;

public class ModuleResourcesBuildTaskImpl implements ModuleResourcesBuildTask {
  private final Module myModule;

  public ModuleResourcesBuildTaskImpl(Module module) {
    myModule = module;
  }

  @Override
  public Module getModule() {
    return myModule;
  }
}
