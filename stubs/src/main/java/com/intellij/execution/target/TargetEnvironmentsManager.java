// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.openapi.project.Project;

/** The run targets the user has set up (none on the stand-in host). */
public class TargetEnvironmentsManager {
  private final ContributedConfigurationsList<TargetEnvironmentConfiguration> myTargets = new ContributedConfigurationsList<>();

  public static TargetEnvironmentsManager getInstance(Project project) {
    return host.Registry.service(TargetEnvironmentsManager.class);
  }

  public ContributedConfigurationsList<TargetEnvironmentConfiguration> getTargets() {
    return myTargets;
  }
}
