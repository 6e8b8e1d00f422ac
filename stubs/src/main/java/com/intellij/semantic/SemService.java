// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

import com.intellij.openapi.project.Project;
import host.Registry;

public class SemService {
  public static SemService getSemService(Project project) {
    return Registry.service(SemService.class);
  }
}
