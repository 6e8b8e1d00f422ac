package com.intellij.database.model;

import com.intellij.database.util.Casing;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells how names of a kind are cased where the context is (a dialect, a model, a file). */
public interface CasingProvider {
  @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
