// Stand-in for the host platform: only what the parts call.
package com.selradex;

public class GoLibrariesUtil {
  /** Runs the change, then what follows it (the stand-in keeps no libraries to update). */
  public static void updateLibraries(com.intellij.openapi.project.Project project, Runnable change, Runnable afterUpdate) {
    if (change != null) change.run();
    if (afterUpdate != null) afterUpdate.run();
  }
}
