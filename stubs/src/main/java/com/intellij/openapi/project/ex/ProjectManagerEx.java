// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.project.Project;
import host.Registry;

import java.nio.file.Path;

public class ProjectManagerEx {
  public static ProjectManagerEx getInstanceEx() {
    return new ProjectManagerEx();
  }

  public Project newProject(Path file, String name, boolean withModule) {
    return Registry.project();
  }
}
