// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.detection;

import com.intellij.framework.FrameworkType;
import com.intellij.openapi.project.Project;

/** The frameworks a project's user excluded from detection (none here). */
public class DetectionExcludesConfiguration {
  public static DetectionExcludesConfiguration getInstance(Project project) {
    return new DetectionExcludesConfiguration();
  }

  public boolean isExcludedFromDetection(FrameworkType frameworkType) {
    return false;
  }
}
