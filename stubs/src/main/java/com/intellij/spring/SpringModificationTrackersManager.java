// Stand-in for the host platform: only what the parts call.
package com.intellij.spring;

import com.intellij.openapi.project.Project;
import host.Registry;

public class SpringModificationTrackersManager {
  public static SpringModificationTrackersManager getInstance(Project project) {
    return Registry.service(SpringModificationTrackersManager.class);
  }

  public Object[] getOuterModelsDependencies() {
    return new Object[0];
  }
}
