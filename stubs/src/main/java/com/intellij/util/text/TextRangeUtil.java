// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TextRangeUtil {
  private TextRangeUtil() {
  }

  /** The parts of the range that none of the excluded ranges covers, in order. */
  public static List<TextRange> excludeRanges(TextRange original, List<? extends TextRange> excluded) {
    List<TextRange> sorted = new ArrayList<>(excluded);
    sorted.sort(Comparator.comparingInt(TextRange::getStartOffset));
    List<TextRange> result = new ArrayList<>();
    int start = original.getStartOffset();
    for (TextRange r : sorted) {
      if (r.getEndOffset() <= start || r.getStartOffset() >= original.getEndOffset()) continue;
      if (r.getStartOffset() > start) result.add(new TextRange(start, r.getStartOffset()));
      start = Math.max(start, r.getEndOffset());
    }
    if (start < original.getEndOffset()) result.add(new TextRange(start, original.getEndOffset()));
    return result;
  }
}
