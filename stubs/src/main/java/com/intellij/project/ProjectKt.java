// Stand-in for the host platform: only what the parts call.
package com.intellij.project;

import com.intellij.openapi.project.Project;

import java.nio.file.Path;

/**
 * The stand-in host's project store: the project file sits in the project's base directory, or, for the host's one
 * project without a folder, in the folder "project" of the host's system folder.
 */
public class ProjectKt {
  public static ProjectStore getStateStore(Project project) {
    String base = project.getBasePath();
    Path dir = base != null ? Path.of(base) : Path.of(com.intellij.openapi.application.PathManager.getSystemPath(), "project");
    return new ProjectStore(dir.resolve(".idea").resolve("misc.xml"));
  }

  public static class ProjectStore {
    private final Path myProjectFilePath;

    public ProjectStore(Path projectFilePath) {
      myProjectFilePath = projectFilePath;
    }

    public Path getProjectFilePath() {
      return myProjectFilePath;
    }
  }
}
