// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

/** Pointers to the project's modules by name: a pointer finds its module while it exists. */
public class ModulePointerManager {
  private final Project myProject;

  public ModulePointerManager(Project project) {
    myProject = project;
  }

  public static ModulePointerManager getInstance(Project project) {
    return new ModulePointerManager(project);
  }

  public ModulePointer create(String moduleName) {
    return new ModulePointer() {
      @Override
      public Module getModule() {
        return ModuleManager.getInstance(myProject).findModuleByName(moduleName);
      }

      @Override
      public String getModuleName() {
        return moduleName;
      }
    };
  }

  public ModulePointer create(Module module) {
    return create(module.getName());
  }
}
