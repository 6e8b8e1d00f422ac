// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;

public class ModuleConfigurationStateImpl implements ModuleConfigurationState {
  private final Project myProject;
  private final ModulesProvider myProvider;

  public ModuleConfigurationStateImpl(Project project, ModulesProvider provider) {
    myProject = project;
    myProvider = provider;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  public ModulesProvider getModulesProvider() {
    return myProvider;
  }
}
