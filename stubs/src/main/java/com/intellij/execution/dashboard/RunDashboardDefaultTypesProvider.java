// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.dashboard;

import com.intellij.openapi.project.Project;

import java.util.Collection;

/** The configuration types the dashboard shows by default. */
public interface RunDashboardDefaultTypesProvider {
  Collection<String> getDefaultTypeIds(Project project);
}
