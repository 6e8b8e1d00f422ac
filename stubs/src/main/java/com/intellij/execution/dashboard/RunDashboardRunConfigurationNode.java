// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.dashboard;

import com.intellij.execution.RunnerAndConfigurationSettings;

/** The dashboard's node of one run configuration. */
public interface RunDashboardRunConfigurationNode extends RunDashboardNode {
  RunnerAndConfigurationSettings getConfigurationSettings();
}
