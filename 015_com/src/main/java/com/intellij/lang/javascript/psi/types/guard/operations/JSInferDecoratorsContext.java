package com.intellij.lang.javascript.psi.types.guard.operations;

import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** Keeps the decorations already inferred for the operations of one inference. */
public interface JSInferDecoratorsContext {
  @Nullable Set<JSDecoratedType.TypeDecoration> getCachedValue(@NotNull JSTypeOperation operation);

  void putCachedValue(@NotNull JSTypeOperation operation, @NotNull Set<JSDecoratedType.TypeDecoration> decorations);
}
