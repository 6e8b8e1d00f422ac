// Stand-in for the host platform: only what the parts call.
package com.intellij.platform;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.VirtualFile;

/** Opens a folder as a project: the stand-in host makes a project there with one module, named as the folder. */
public class PlatformProjectOpenProcessor {
  public static PlatformProjectOpenProcessor getInstance() {
    return new PlatformProjectOpenProcessor();
  }

  public Project doOpenProject(VirtualFile virtualFile, Project projectToClose, boolean forceOpenInNewFrame) {
    return ProjectManagerEx.getInstanceEx().newProject(java.nio.file.Path.of(virtualFile.getPath()), virtualFile.getName(), true);
  }
}
