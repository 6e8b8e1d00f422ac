package com.intellij.zkm.bytecode;

import org.jetbrains.annotations.NotNull;

/** Makes types from their written names ("int", "java.lang.String[]"). */
interface TypeFactory {
  @NotNull Type create(@NotNull String name);
}
