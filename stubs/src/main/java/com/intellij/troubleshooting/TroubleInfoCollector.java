// Stand-in for the host platform: only what the parts call.
package com.intellij.troubleshooting;

import com.intellij.openapi.project.Project;

/** A section of the troubleshooting information; its toString names it. */
public interface TroubleInfoCollector {
  String collectInfo(Project project);
}
