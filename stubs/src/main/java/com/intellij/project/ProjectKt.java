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

  /** The project configuration folder (.idea) of a project folder, or null where it has none. */
  public static com.intellij.openapi.vfs.VirtualFile getProjectStoreDirectory(com.intellij.openapi.vfs.VirtualFile file) {
    com.intellij.openapi.vfs.VirtualFile store = file == null ? null : file.findChild(".idea");
    return store != null && store.isDirectory() ? store : null;
  }

  public static class ProjectStore implements com.intellij.openapi.components.impl.stores.IProjectStore {
    private final Path myProjectFilePath;

    public ProjectStore(Path projectFilePath) {
      myProjectFilePath = projectFilePath;
    }

    public Path getProjectFilePath() {
      return myProjectFilePath;
    }

    /** Directory-based where the project's configuration folder exists. */
    @Override
    public com.intellij.openapi.components.StorageScheme getStorageScheme() {
      return java.nio.file.Files.isDirectory(myProjectFilePath.getParent())
             ? com.intellij.openapi.components.StorageScheme.DIRECTORY_BASED : com.intellij.openapi.components.StorageScheme.DEFAULT;
    }

    /** The storages in the project's configuration folder. */
    @Override
    public com.intellij.configurationStore.StateStorageManager getStorageManager() {
      return new com.intellij.configurationStore.StateStorageManager(myProjectFilePath.getParent());
    }
  }
}
