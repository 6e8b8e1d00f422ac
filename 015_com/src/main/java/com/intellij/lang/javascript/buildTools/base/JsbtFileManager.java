package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

/** The build files a build tool's tasks are shown for. */
public final class JsbtFileManager {
  private final Set<VirtualFile> myBuildfiles = new LinkedHashSet<>();

  public void addBuildfile(@NotNull VirtualFile buildfile) {
    myBuildfiles.add(buildfile);
  }
}
