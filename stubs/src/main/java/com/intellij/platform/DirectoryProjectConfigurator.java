// Stand-in for the host platform: only what the parts call.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;

/** Sets up a project opened from a folder. */
public interface DirectoryProjectConfigurator {
  void configureProject(Project project, VirtualFile baseDir, Ref<Module> moduleRef, boolean newProject);

  /** Whether the host calls it on the event thread. */
  default boolean isEdtRequired() {
    return true;
  }
}
