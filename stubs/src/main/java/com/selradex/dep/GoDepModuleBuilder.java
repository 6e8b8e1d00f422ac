// Stand-in for the host platform: only what the parts call.
package com.selradex.dep;

/** The Go plug-in's dep module builder: the stand-in sets nothing up for a new dep module. */
public class GoDepModuleBuilder {
  public static void depModuleCreated(com.intellij.openapi.module.Module module, GoNewDepProjectSettings settings, boolean isCreatingNewProject) {
  }
}
