/*
 * Finds the asdf data folder as a path with forward slashes, taking the environment variable first
 * and the home folder's .asdf otherwise.
 */
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.SystemProperties;
import org.jetbrains.annotations.Nullable;

/** Where the asdf version manager keeps its data: ASDF_DATA_DIR, else ~/.asdf. */
final class NodeAsdfUtil {
  private NodeAsdfUtil() {
  }

  @Nullable
  static String getAsdfDirSystemIndependentPath() {
    String dir = EnvironmentUtil.getValue("ASDF_DATA_DIR");
    // isEmpty covers both an unset and an empty variable, so either falls back to the home folder.
    if (StringUtil.isEmpty(dir)) {
      dir = SystemProperties.getUserHome() + "/.asdf";
    }
    return FileUtil.toSystemIndependentName(dir);
  }
}
