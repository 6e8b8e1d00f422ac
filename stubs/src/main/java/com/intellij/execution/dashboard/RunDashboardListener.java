// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.dashboard;

/** Told when a configuration shown in the run dashboard changed. */
public interface RunDashboardListener {
  void configurationChanged(com.intellij.execution.configurations.RunConfiguration configuration, boolean withStructure);
}
