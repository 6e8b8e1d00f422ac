// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

/** The stand-in's projects are set up when they are made, so what waits for that runs at once. */
public class StartupManager {
  public static StartupManager getInstance(Project project) {
    return new StartupManager();
  }

  public void runWhenProjectIsInitialized(Runnable action) {
    action.run();
  }
}
