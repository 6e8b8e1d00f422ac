package com.intellij.javascript.nodejs.util;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds the package a reference names. */
public interface NodePackageRefResolver {
  /** The package, for the interpreter's global packages where the reference is a name; null where none is found. */
  @Nullable NodePackage resolve(@NotNull NodePackageRef ref, @Nullable NodeJsInterpreter interpreter);

  /** As above, for the resolver's own interpreter. */
  default @Nullable NodePackage resolve(@NotNull NodePackageRef ref) {
    return resolve(ref, null);
  }
}
