/*
 * Chains formatters: writing uses the first in the list, while reading tries each from the same
 * start and keeps the first non-null result that reaches the end of the text.
 */
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParsePosition;
import java.util.List;

/** Writes with the first of its formatters and reads with the first that reads the whole text. */
public class CompositeFormatter implements Formatter {
  private final List<Formatter> myFormatters;

  public CompositeFormatter(@NotNull List<Formatter> formatters) {
    myFormatters = formatters;
  }

  public @NotNull List<Formatter> getFormatters() {
    return myFormatters;
  }

  @Override
  public @NotNull String format(@NotNull Object value) {
    // With an empty list, get(0) throws IndexOutOfBoundsException.
    return myFormatters.get(0).format(value);
  }

  @Override
  public @Nullable Object parse(@NotNull String text, @NotNull ParsePosition position) {
    int start = position.getIndex();
    for (Formatter formatter : myFormatters) {
      // A fresh position per try keeps one formatter's partial advance out of the next.
      ParsePosition p = new ParsePosition(start);
      Object result = formatter.parse(text, p);
      if (result != null && p.getIndex() == text.length()) {
        position.setIndex(p.getIndex());
        return result;
      }
    }
    // When none reads it all, the index stays put and the error points at the start.
    position.setErrorIndex(start);
    return null;
  }
}
