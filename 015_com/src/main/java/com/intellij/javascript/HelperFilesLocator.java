package com.intellij.javascript;

import com.intellij.openapi.application.PluginPathManager;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/** The helper scripts that ship with the plug-in (its resources' {@code helpers} folder). */
public final class HelperFilesLocator {
  private HelperFilesLocator() {
  }

  public static @NotNull File getBundledHelpersDir() {
    File dir = PluginPathManager.getPluginResource(HelperFilesLocator.class, "helpers");
    if (dir == null) throw new IllegalStateException("helpers folder not found");
    return dir;
  }

  public static @NotNull File getFileRelativeToHelpersDir(@NotNull String relativePath) {
    return new File(getBundledHelpersDir(), relativePath);
  }

  /** The absolute path of a helper file, given relative to the helpers folder. */
  public static @NotNull String resolvePathForExecution(@NotNull String relativePath) {
    return new File(getBundledHelpersDir(), relativePath).getAbsolutePath();
  }
}
