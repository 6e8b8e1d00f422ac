// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class ModuleManager {
  private static final ModuleManager instance = new ModuleManager();

  public static ModuleManager getInstance(Project project) {
    return instance;
  }

  public Module findModuleByName(String name) {
    return null;
  }

  public Module[] getModules() {
    return new Module[0];
  }
}
