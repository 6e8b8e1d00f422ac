// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.List;

/** The ranges of a text to format, each with whether only its whitespace may change. */
public class FormatTextRanges {
  private final List<TextRange> myRanges = new ArrayList<>();
  private final List<Boolean> myProcessHeadingWhitespace = new ArrayList<>();

  public void add(TextRange range, boolean processHeadingWhitespace) {
    myRanges.add(range);
    myProcessHeadingWhitespace.add(processHeadingWhitespace);
  }

  public List<TextRange> getTextRanges() {
    return myRanges;
  }

  public boolean isEmpty() {
    return myRanges.isEmpty();
  }
}
