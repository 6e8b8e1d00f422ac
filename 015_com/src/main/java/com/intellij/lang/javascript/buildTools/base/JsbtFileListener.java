package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** Told of the changes of a {@link JsbtFileManager}'s build files and of its sorting mode. */
public interface JsbtFileListener {
  void onBuildfileAdded(@NotNull VirtualFile buildfile);

  void onBuildfileSelected(@NotNull VirtualFile buildfile);

  void onBuildfileChanged(@NotNull VirtualFile oldBuildfile, @NotNull VirtualFile newBuildfile);

  void onBuildfileRemoved(@NotNull VirtualFile buildfile);

  void onSortingModeChanged(@NotNull JsbtSortingMode newSortingMode);
}
