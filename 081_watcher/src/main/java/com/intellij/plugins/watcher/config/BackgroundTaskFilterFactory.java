/*
 * Extension point through which plugins supply a console filter for a task run; implementations
 * are found under the name com.intellij.plugins.watcher.filterFactory.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.execution.filters.Filter;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a console filter to the output window of each task run.
 */
public interface BackgroundTaskFilterFactory {
  ExtensionPointName<BackgroundTaskFilterFactory> EP_NAME = ExtensionPointName.create("com.intellij.plugins.watcher.filterFactory", BackgroundTaskFilterFactory.class);

  /**
   * May return null, and the working directory passed in may itself be null.
   */
  @Nullable
  Filter createFilter(@NotNull Project project, @NotNull VirtualFile file, @Nullable VirtualFile workingDir);
}
