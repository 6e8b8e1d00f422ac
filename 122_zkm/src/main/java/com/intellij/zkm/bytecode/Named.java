package com.intellij.zkm.bytecode;

import org.jetbrains.annotations.NotNull;

/** Something shown by its name in a translated stack trace. */
interface Named {
  @NotNull String getName();
}
