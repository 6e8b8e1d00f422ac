package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The unit of a type's length, as written after it: {@code varchar(20 char)}, {@code numeric(10,2)} (digits). */
public enum LengthUnit {
  NONE(""), CHAR("char"), BYTE("byte"), DIGIT("digit");

  public final @NotNull String suffix;

  LengthUnit(@NotNull String suffix) {
    this.suffix = suffix;
  }

  /** The unit named by text such as "char", "CHARS", "byte" or "digits"; null for any other text. */
  public static @Nullable LengthUnit of(@Nullable String text) {
    if (text == null) return null;
    String s = text.trim().toLowerCase(java.util.Locale.ENGLISH);
    if (s.endsWith("s")) s = s.substring(0, s.length() - 1);
    for (LengthUnit unit : values()) {
      if (unit != NONE && unit.suffix.equals(s)) return unit;
    }
    return null;
  }
}
