// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A set of text ranges kept sorted, overlapping or touching ranges merged into one. */
public class TextRanges implements Iterable<TextRange> {
  private final List<TextRange> myRanges = new ArrayList<>();

  public TextRanges union(TextRange range) {
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    List<TextRange> kept = new ArrayList<>();
    for (TextRange r : myRanges) {
      if (r.getEndOffset() < start || r.getStartOffset() > end) {
        kept.add(r);
      }
      else {
        start = Math.min(start, r.getStartOffset());
        end = Math.max(end, r.getEndOffset());
      }
    }
    kept.add(new TextRange(start, end));
    kept.sort((a, b) -> Integer.compare(a.getStartOffset(), b.getStartOffset()));
    myRanges.clear();
    myRanges.addAll(kept);
    return this;
  }

  public boolean isEmpty() {
    return myRanges.isEmpty();
  }

  @Override
  public Iterator<TextRange> iterator() {
    return new ArrayList<>(myRanges).iterator();
  }

  /** The ranges from the last to the first. */
  public Iterator<TextRange> revIterator() {
    List<TextRange> copy = new ArrayList<>(myRanges);
    java.util.Collections.reverse(copy);
    return copy.iterator();
  }

  /** The gaps between neighbouring ranges, in order. */
  public Iterator<TextRange> gapIterator() {
    List<TextRange> gaps = new ArrayList<>();
    for (int i = 1; i < myRanges.size(); i++) {
      gaps.add(new TextRange(myRanges.get(i - 1).getEndOffset(), myRanges.get(i).getStartOffset()));
    }
    return gaps.iterator();
  }
}
