package com.intellij.database.ide;

import com.intellij.openapi.fileEditor.impl.NonProjectFileWritingAccessExtension;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Allows to open non-project (e.g. attached) files for Edit
 */
public class DataGripNonProjectFileWritingAccessExtension implements NonProjectFileWritingAccessExtension {
  /**
   * Returns true for every file, so any non-project file may be written.
   */
  @Override
  public boolean isWritable(@NotNull VirtualFile file) {
    return true;
  }
}
