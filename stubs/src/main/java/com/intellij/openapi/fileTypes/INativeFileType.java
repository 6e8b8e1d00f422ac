// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A file type whose files the host hands to their own application instead of an editor. */
public interface INativeFileType extends FileType {
  default boolean openFileInAssociatedApplication(Project project, VirtualFile file) {
    return false;
  }

  default boolean useNativeIcon() {
    return false;
  }
}
