// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/** The project's modules and their root models. */
public class DefaultModulesProvider implements ModulesProvider {
  private final Project myProject;

  public DefaultModulesProvider(Project project) {
    myProject = project;
  }

  @Override
  public Module[] getModules() {
    return com.intellij.openapi.module.ModuleManager.getInstance(myProject).getModules();
  }
}
