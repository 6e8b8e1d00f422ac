// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);

  interface DumbAware extends StartupActivity {
  }

  /** One the host runs off the UI thread. */
  interface Background extends StartupActivity {
  }
}
