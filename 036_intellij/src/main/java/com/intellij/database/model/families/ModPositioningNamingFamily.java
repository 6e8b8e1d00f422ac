package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.NotNull;

public interface ModPositioningNamingFamily<E extends BasicModArrangedElement & BasicModNamedElement>
  extends ModPositioningFamily<E>, ModNamingFamily<E> {
  /** The child at that position with that name, renewed, or a new one. */
  E renewAt(short position, @NotNull String name);
}
