/*
 * Module-level libraries service persisted under the GoLibraries state name, keeping its owning
 * module so change notifications reach that module's project.
 */
package com.selradex.project;

import com.intellij.openapi.components.State;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

@State(
  name = "GoLibraries"
)
public class GoModuleLibrariesService extends GoLibrariesService<GoLibrariesState> {
  @NotNull private final Module myModule;

  public GoModuleLibrariesService(@NotNull Module module) {
    myModule = module;
  }

  public static GoModuleLibrariesService getInstance(@NotNull Module module) {
    return module.getService(GoModuleLibrariesService.class);
  }

  @Override
  protected Project @NotNull [] getProjectsToNotify() {
    // Always exactly one project: the module's own.
    return new Project[]{myModule.getProject()};
  }
}
