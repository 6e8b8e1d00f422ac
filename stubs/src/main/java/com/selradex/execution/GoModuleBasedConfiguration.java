// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/** The module a Go run configuration runs in. */
public class GoModuleBasedConfiguration {
  private final Project myProject;
  private Module myModule;

  public GoModuleBasedConfiguration(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  public Module getModule() {
    return myModule;
  }

  public void setModule(Module module) {
    myModule = module;
  }
}
