// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.openapi.project.Project;

/** Tells listeners that a new Go project's setup starts and ends. */
public class GoProjectLifecycle {
  public static void fireProjectSetupStartEvent(Project project) {
  }

  public static void fireProjectSetupFinishEvent(Project project) {
  }
}
