package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A build file (package.json, gulpfile, Gruntfile) and the tasks it declares. */
public abstract class JsbtFileStructure {
  private final VirtualFile myBuildfile;

  protected JsbtFileStructure(@NotNull VirtualFile buildfile) {
    myBuildfile = buildfile;
  }

  public @NotNull VirtualFile getBuildfile() {
    return myBuildfile;
  }

  /** The names of its tasks, in their order. */
  public abstract @NotNull List<String> getTaskNames();
}
