package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a file's stub keeps of the whole file: how it takes part in modules, and the paths it refers to. */
public class JSFileCachedData {
  private @NotNull JSFile.ModuleStatus myModuleStatus = JSFile.ModuleStatus.NONE;
  private final List<String> myReferencedPaths = new ArrayList<>();

  public @NotNull JSFile.ModuleStatus getModuleStatus() {
    return myModuleStatus;
  }

  /**
   * Takes what a part of the file shows of its module status: an ES6 import or export makes it an ES6 module whatever
   * else is seen; CommonJS's exports outrank a require alone (MAYBE_COMMONJS), which outranks none.
   */
  public void applyModuleStatus(@NotNull JSFile.ModuleStatus status) {
    if (rank(status) > rank(myModuleStatus)) myModuleStatus = status;
  }

  private static int rank(@NotNull JSFile.ModuleStatus status) {
    switch (status) {
      case ES6: return 3;
      case COMMONJS: return 2;
      case MAYBE_COMMONJS: return 1;
      default: return 0;
    }
  }

  public void addReferencedPath(@NotNull String path) {
    myReferencedPaths.add(path);
  }

  /** The paths the file refers to (TypeScript's reference comments and import-require paths), in order. */
  public @NotNull List<String> getReferencedPaths() {
    return Collections.unmodifiableList(myReferencedPaths);
  }
}
