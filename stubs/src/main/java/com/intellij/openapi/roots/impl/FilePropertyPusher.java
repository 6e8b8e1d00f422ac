// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.impl;

/** Pushes a per-file property (a file's language dialect) to the files and folders it applies to. */
public interface FilePropertyPusher<T> {
  default com.intellij.openapi.util.Key<T> getFileDataKey() {
    return null;
  }

  /** Called when the project opens. */
  default void initExtra(com.intellij.openapi.project.Project project) {
  }

  default void afterRootsChanged(com.intellij.openapi.project.Project project) {
  }

  default boolean pushDirectoriesOnly() {
    return false;
  }

  default T getDefaultValue() {
    return null;
  }

  /** The value set for the file or folder itself; null where it takes its parent's. */
  default T getImmediateValue(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  default T getImmediateValue(com.intellij.openapi.module.Module module) {
    return null;
  }

  default boolean acceptsFile(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  default boolean acceptsDirectory(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    return false;
  }

  /** Keeps the value for the file or folder across sessions. */
  default void persistAttribute(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile fileOrDir, T value)
    throws java.io.IOException {
  }
}
