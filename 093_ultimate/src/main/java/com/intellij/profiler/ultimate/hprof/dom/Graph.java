/*
 * Rooted directed graph where a null successor or predecessor iterator is treated by DominatorTree
 * as no edges.
 */
package com.intellij.profiler.ultimate.hprof.dom;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Graph<T> extends Iterable<T> {
  @NotNull
  T root();

  int size();

  @Nullable
  Iterator<@NotNull T> successors(@NotNull T node);

  @Nullable
  Iterator<@NotNull T> predecessors(@NotNull T node);
}
