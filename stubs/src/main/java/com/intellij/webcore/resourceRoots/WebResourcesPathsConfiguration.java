// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.resourceRoots;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/** The project's web resource folders (a path written as "/x" starts in one of them). */
public class WebResourcesPathsConfiguration {
  private final List<VirtualFile> myResourceDirectories = new ArrayList<>();

  public static WebResourcesPathsConfiguration getInstance(Project project) {
    return ServiceManager.getService(project, WebResourcesPathsConfiguration.class);
  }

  public List<VirtualFile> getResourceDirectories() {
    return new ArrayList<>(myResourceDirectories);
  }
}
