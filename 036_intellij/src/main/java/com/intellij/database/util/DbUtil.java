package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public final class DbUtil {
  private DbUtil() {
  }

  /** One shared copy of equal names and values read into a model. */
  @Contract("null -> null; !null -> !null")
  public static @Nullable String intern(@Nullable String text) {
    return text == null ? null : text.intern();
  }
}
