package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParsePosition;

/** Writes a grid cell's value as its text and reads it back. */
public interface Formatter {
  @NotNull String format(@NotNull Object value);

  /** The value that the text gives from the position on (moved past what was read); null where it gives none. */
  @Nullable Object parse(@NotNull String text, @NotNull ParsePosition position);

  /** The value that the whole text gives; null where it gives none. */
  default @Nullable Object parse(@NotNull String text) {
    ParsePosition position = new ParsePosition(0);
    Object value = parse(text, position);
    return position.getIndex() == text.length() ? value : null;
  }
}
