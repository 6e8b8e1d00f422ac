package com.intellij.database.util;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A text with ranges of it (the parts to work on). */
public final class TextWithRanges {
  private final CharSequence myText;
  private final List<TextRange> myRanges;

  public TextWithRanges(@NotNull CharSequence text, @NotNull List<TextRange> ranges) {
    myText = text;
    myRanges = List.copyOf(ranges);
  }

  public @NotNull CharSequence getText() {
    return myText;
  }

  public @NotNull List<TextRange> getRanges() {
    return myRanges;
  }
}
