package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** The shared logic of objects defined on columns of their table. */
public interface BasicMixinColumniation extends BasicColumniation {
  /** Whether the object is defined on these columns, in this order. */
  static boolean areColNames(@NotNull BasicColumniation c, @NotNull List<String> names) {
    return c.getColNames().equals(names);
  }
}
