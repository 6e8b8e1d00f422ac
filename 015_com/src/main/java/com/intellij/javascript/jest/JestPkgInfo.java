package com.intellij.javascript.jest;

import org.jetbrains.annotations.NotNull;

/** A package that runs Jest: its bin script (relative to the package) and whether it is of the react-scripts family. */
final class JestPkgInfo {
  private final String myBinFilePath;
  private final boolean myReactScriptsFamily;

  JestPkgInfo(@NotNull String binFilePath, boolean reactScriptsFamily) {
    myBinFilePath = binFilePath;
    myReactScriptsFamily = reactScriptsFamily;
  }

  @NotNull
  String getBinFilePath() {
    return myBinFilePath;
  }

  boolean isReactScriptsFamily() {
    return myReactScriptsFamily;
  }
}
