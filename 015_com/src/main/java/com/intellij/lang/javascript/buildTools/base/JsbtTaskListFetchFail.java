package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** A failed run of a build tool that lists a build file's tasks: what it ran and printed, for the user. */
public final class JsbtTaskListFetchFail {
  private final VirtualFile myBuildfile;
  private final String myToolName;
  private final String myDescription;

  public JsbtTaskListFetchFail(@NotNull VirtualFile buildfile, @NotNull String toolName, @NotNull String description) {
    myBuildfile = buildfile;
    myToolName = toolName;
    myDescription = description;
  }

  public @NotNull VirtualFile getBuildfile() {
    return myBuildfile;
  }

  public @NotNull String getToolName() {
    return myToolName;
  }

  public @NotNull String getDescription() {
    return myDescription;
  }
}
