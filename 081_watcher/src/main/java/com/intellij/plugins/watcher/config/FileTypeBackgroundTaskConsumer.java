package com.intellij.plugins.watcher.config;

import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.problems.FwOutputSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A consumer bound to one file type; the runner finds it by that type.
 */
public abstract class FileTypeBackgroundTaskConsumer extends BackgroundTaskConsumer {
  @NotNull
  public abstract FileType getFileType();

  /**
   * Whether a file-dependent task may run for this file with these environment variables.
   */
  public boolean isAvailable(@NotNull VirtualFile file, @NotNull EnvironmentVariablesData envData) {
    return true;
  }

  /**
   * Null means the default settings.
   */
  @Nullable
  public FwOutputSettings getOutputSettings() {
    return null;
  }
}
