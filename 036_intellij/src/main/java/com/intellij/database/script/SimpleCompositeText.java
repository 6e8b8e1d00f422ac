/*
 * Holds a CompositeText as one character sequence plus a list of fragments. Each fragment is a
 * begin/end pair into that same sequence, with a kind and an optional error. One constructor wraps
 * a whole text as a single fragment. The other copies a slice of another composite's fragments and
 * moves their offsets so that the slice starts at zero. Both the content range and the content
 * text come from the same scan for the first unbroken run of content-kind fragments.
 */
package com.intellij.database.script;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A composite text held as its text and its fragments' bounds and kinds. */
public class SimpleCompositeText implements CompositeText {
  private final CharSequence myText;
  private final List<Fragment> myFragments;

  /** The text as one fragment of the kind. */
  public SimpleCompositeText(@NotNull CharSequence text, @NotNull Kind kind) {
    myText = text;
    myFragments = Collections.singletonList(fragment(0, text.length(), kind, null));
  }

  /** The fragments {@code from} (inclusive) to {@code to} (exclusive) of the base, with their text. */
  public SimpleCompositeText(@NotNull CompositeText base, int from, int to) {
    // subList throws when the indices are out of range. When from equals to, the list is empty and
    // the text is empty.
    List<Fragment> fragments = base.getFragments().subList(from, to);
    int begin = fragments.isEmpty() ? 0 : fragments.get(0).getBegin();
    int end = fragments.isEmpty() ? 0 : fragments.get(fragments.size() - 1).getEnd();
    myText = base.getText().subSequence(begin, end);
    List<Fragment> shifted = new ArrayList<>(fragments.size());
    for (Fragment f : fragments) {
      // Offsets are moved to the slice's own text. For example, base fragments [5,8) and [8,12)
      // become [0,3) and [3,7).
      shifted.add(fragment(f.getBegin() - begin, f.getEnd() - begin, f.getKind(), f.getError()));
    }
    myFragments = Collections.unmodifiableList(shifted);
  }

  /**
   * Each fragment reads its text lazily from this instance's myText, so its offsets must be
   * relative to that text and not to a base text.
   */
  private @NotNull Fragment fragment(int begin, int end, @NotNull Kind kind, @Nullable String error) {
    return new Fragment() {
      @Override
      public @NotNull CharSequence getText() {
        return myText.subSequence(begin, end);
      }

      @Override
      public @Nullable String getError() {
        return error;
      }

      @Override
      public @NotNull Kind getKind() {
        return kind;
      }

      @Override
      public int getBegin() {
        return begin;
      }

      @Override
      public int getEnd() {
        return end;
      }

      @Override
      public int getLength() {
        return end - begin;
      }
    };
  }

  @Override
  public @NotNull CharSequence getText() {
    return myText;
  }

  @Override
  public @NotNull List<Fragment> getFragments() {
    return myFragments;
  }

  /** The first run of content fragments, unless it starts with a compact definition: {from, to} or null. */
  private int @Nullable [] contentBounds() {
    int start = 0;
    while (start < myFragments.size() && !myFragments.get(start).getKind().getContent()) start++;
    // Returns null when no fragment is content, or when the first content fragment is a compact
    // definition.
    if (start == myFragments.size() || myFragments.get(start).getKind() == Kind.COMPACT_DEFINITION) return null;
    int end = start;
    while (end < myFragments.size() && myFragments.get(end).getKind().getContent()) end++;
    return new int[]{start, end};
  }

  @Override
  public @Nullable TextRange getContentRange() {
    int[] bounds = contentBounds();
    // bounds[1] is exclusive, so bounds[1] - 1 is the last content fragment. For kinds [plain,
    // content, content, plain], bounds are {1,3}, and the range runs from fragment 1's begin to
    // fragment 2's end.
    return bounds == null ? null : TextRange.create(myFragments.get(bounds[0]).getBegin(), myFragments.get(bounds[1] - 1).getEnd());
  }

  @Override
  public @Nullable CompositeText getContent() {
    int[] bounds = contentBounds();
    return bounds == null ? null : subFragments(bounds[0], bounds[1]);
  }

  @Override
  public @NotNull CompositeText subFragments(int from, int to) {
    return new SimpleCompositeText(this, from, to);
  }

  @Override
  public String toString() {
    return myText.toString();
  }
}
