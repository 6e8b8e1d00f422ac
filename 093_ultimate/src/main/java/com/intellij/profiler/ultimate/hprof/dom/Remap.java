/*
 * Maps nodes to int ids and back; toObject may yield null.
 */
package com.intellij.profiler.ultimate.hprof.dom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Remap<T> {
  int toInt(@NotNull T object);

  @Nullable
  T toObject(int id);
}
