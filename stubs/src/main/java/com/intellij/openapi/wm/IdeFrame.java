// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/** A main window of the host: it shows one project. */
public interface IdeFrame {
  default Project getProject() {
    return null;
  }
}
