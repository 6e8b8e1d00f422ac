// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {

  /** The module a code fragment is read in. */
  public static final com.intellij.openapi.util.Key<Module> KEY_MODULE = com.intellij.openapi.util.Key.create("Module");

  /** The project's modules of the type (the stand-in's modules are all Java modules). */
  public static java.util.Collection<Module> getModulesOfType(com.intellij.openapi.project.Project project, ModuleType<?> type) {
    return type == JavaModuleType.getModuleType() ? java.util.Arrays.asList(ModuleManager.getInstance(project).getModules()) : java.util.List.of();
  }
}
