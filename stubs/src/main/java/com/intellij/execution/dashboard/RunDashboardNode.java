// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.dashboard;

/** A node of the run dashboard. */
public interface RunDashboardNode {
}
