// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.project.Project;

/** Makes the title of a project's frame. */
public class PlatformFrameTitleBuilder {
  /** The project's part of the title: its name. */
  public String getProjectTitle(Project project) {
    return project.getName();
  }
}
