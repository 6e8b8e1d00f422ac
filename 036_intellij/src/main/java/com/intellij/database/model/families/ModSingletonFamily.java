package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A family of at most one child. */
public interface ModSingletonFamily<E extends BasicModElement> extends ModFamily<E> {
  @Nullable E get();

  @NotNull E createOrGet();
}
