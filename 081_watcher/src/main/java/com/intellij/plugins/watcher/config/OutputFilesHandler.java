/*
 * Extension point through which plugins are told which output files a task run refreshed, along
 * with the source file, the task's options and a data context.
 */
package com.intellij.plugins.watcher.config;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.model.TaskOptions;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Told of the output files that a task run refreshed.
 */
public interface OutputFilesHandler {
  ExtensionPointName<OutputFilesHandler> EP_NAME = ExtensionPointName.create("com.intellij.plugins.watcher.outputFilesHandler", OutputFilesHandler.class);

  void handleRefresh(@NotNull DataContext dataContext,
                     @NotNull VirtualFile file,
                     @NotNull TaskOptions options,
                     @NotNull List<VirtualFile> outputFiles);
}
