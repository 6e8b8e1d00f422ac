// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.Project;

public class ProjectManagerImpl {
  /** Whether the project is a light one (made for tests); the stand-in host's projects are not. */
  public static boolean isLight(Project project) {
    return false;
  }
}
