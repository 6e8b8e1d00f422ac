package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** Brings the libraries the configs name (their "types" and "lib") up to date when the configs change. */
public interface TypeScriptConfigLibraryUpdater {
  /** Updates the libraries for the configs at once. */
  void processConfigsDirectory(@NotNull Collection<VirtualFile> configs);

  /** Updates them later, once changes settle. */
  void queueToUpdate();
}
