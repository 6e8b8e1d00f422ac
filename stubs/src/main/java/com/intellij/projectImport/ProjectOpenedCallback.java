// Stand-in for the host platform: only what the parts call.
package com.intellij.projectImport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/** Told when a folder was opened or attached. */
public interface ProjectOpenedCallback {
  void projectOpened(Project project, Module module);
}
