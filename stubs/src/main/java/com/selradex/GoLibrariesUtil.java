// Stand-in for the host platform: only what the parts call.
package com.selradex;

public class GoLibrariesUtil {
  public static void updateLibraries(com.intellij.openapi.project.Project project, Runnable afterUpdate, com.intellij.openapi.module.Module module) {
    if (afterUpdate != null) afterUpdate.run();
  }
}
