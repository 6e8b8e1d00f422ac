package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.NotNull;

public interface ModNamingFamily<E extends BasicModNamedElement> extends NamingFamily<E>, ModFamily<E> {
  /** The child of that name, renewed, or a new one. */
  E createOrGet(@NotNull String name);
}
