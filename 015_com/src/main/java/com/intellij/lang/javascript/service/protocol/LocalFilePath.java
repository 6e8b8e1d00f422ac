package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A path of this machine's file system as a language service message names a file. */
public final class LocalFilePath {
  private final String myPath;

  private LocalFilePath(@NotNull String path) {
    myPath = path;
  }

  public static @NotNull LocalFilePath create(@NotNull String path) {
    return new LocalFilePath(path);
  }

  /** The path's text, null for no path. */
  public static @Nullable String getPath(@Nullable LocalFilePath path) {
    return path == null ? null : path.myPath;
  }

  public @NotNull String getPath() {
    return myPath;
  }

  @Override
  public String toString() {
    return myPath;
  }
}
