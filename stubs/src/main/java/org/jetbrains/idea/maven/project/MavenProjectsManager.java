// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/** The project's Maven projects: the pom files it imports. */
public class MavenProjectsManager {
  private final List<VirtualFile> myManagedFiles = new ArrayList<>();

  public static MavenProjectsManager getInstance(Project project) {
    return project.getService(MavenProjectsManager.class);
  }

  /** Adds the pom files to those the project imports. */
  public synchronized void addManagedFiles(List<VirtualFile> files) {
    for (VirtualFile file : files) {
      if (!myManagedFiles.contains(file)) myManagedFiles.add(file);
    }
  }
}
