package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** A build tool in a project: its build files, the tool itself, the settings its task listing runs with. */
public interface JsbtService {
  @NotNull JsbtFileManager getFileManager();

  @NotNull JsbtApplicationService getApplicationService();

  /** Shows the settings the build file's tasks are listed with; true where the user confirmed them. */
  boolean showTaskListingSettingsDialog(@NotNull VirtualFile buildfile);

  /** The build file with no tasks yet. */
  @NotNull JsbtFileStructure createEmptyFileStructure(@NotNull VirtualFile buildfile);
}
