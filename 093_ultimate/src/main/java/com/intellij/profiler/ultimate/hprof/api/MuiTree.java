/*
 * Describes a tree of instances through an optional root and a lookup of each parent's children.
 */
package com.intellij.profiler.ultimate.hprof.api;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MuiTree<T extends MuiInstance> {
  @Nullable
  T root();

  @NotNull
  List<T> get(@NotNull T parent);
}
