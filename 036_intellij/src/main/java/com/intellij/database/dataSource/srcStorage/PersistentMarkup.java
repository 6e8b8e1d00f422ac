/*
 * Holds a text with a compact markup made of parallel arrays: offsets[i] is where fragment i ends,
 * its start is offsets[i-1] (or 0 for the first), and kinds[i] is the fragment's kind code. An
 * optional map links a fragment index to an error message. Builder collects fragments in order,
 * dropping empty non-content ones and merging adjacent plain text, and build wraps the arrays.
 * Fragments are created on demand as views over the text, and the content accessors find the first
 * run of content kinds.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.ObjectUtils;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntObjectHashMap;

import java.util.AbstractList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentMarkup implements CompositeText {
  private final CharSequence myText;
  /**
   * End offset of each fragment, in fragment order; fragment accessors tolerate an offset that is
   * lower than the one before it.
   */
  private final int[] myOffsets;
  private final char[] myKinds;
  /**
   * Error message per fragment index; null when no fragment has an error.
   */
  private final TIntObjectHashMap<String> myErrors;

  public PersistentMarkup(@NotNull CharSequence text, int @NotNull [] offsets, char @NotNull [] kinds, @Nullable TIntObjectHashMap<String> errors) {
    // Each fragment needs exactly one end offset and one kind code.
    assert offsets.length == kinds.length;
    myText = text;
    myOffsets = offsets;
    myKinds = kinds;
    myErrors = errors;
  }

  @Override
  public @NotNull List<Fragment> getFragments() {
    // Each get builds a new Fragment object; nothing is cached.
    return new AbstractList<>() {
      @Override
      public Fragment get(int index) {
        return createFragment(index);
      }

      @Override
      public int size() {
        return myOffsets.length;
      }
    };
  }

  @Override
  public @NotNull CharSequence getText() {
    return myText;
  }

  @Override
  public String toString() {
    return getText().toString();
  }

  @Override
  public @Nullable TextRange getContentRange() {
    // Start is the first fragment of a content kind tested by findContent, and end is the first
    // non-content fragment after it. For kinds PLAIN, ORIGINAL, ORIGINAL, PLAIN with offsets 5,
    // 20, 30, 40, start is 1 and end is 3, giving range 5..30. A compact definition at start
    // yields null.
    int start = findContent(0, true);
    if (start < myKinds.length && myKinds[start] != ord(Kind.COMPACT_DEFINITION)) {
      int end = findContent(start, false);
      return TextRange.create(getOffset(start - 1), getOffset(end - 1));
    }
    return null;
  }

  @Override
  public @Nullable CompositeText getContent() {
    int start = findContent(0, true);
    if (start < myKinds.length && myKinds[start] != ord(Kind.COMPACT_DEFINITION)) {
      int end = findContent(start, false);
      return subFragments(start, end);
    }
    return null;
  }

  /**
   * Advances while a fragment's content status differs from positive, so true finds the first
   * content fragment and false the first non-content one; returns the array length if none
   * matches.
   */
  private int findContent(int start, boolean positive) {
    char originalText = ord(Kind.ORIGINAL_TEXT);
    char decompiledText = ord(Kind.DECOMPILED_TEXT);
    char compactDefinition = ord(Kind.COMPACT_DEFINITION);
    while (start < myKinds.length &&
           (myKinds[start] == originalText || myKinds[start] == decompiledText || myKinds[start] == compactDefinition) != positive) {
      start += 1;
    }
    return start;
  }

  private @NotNull Fragment createFragment(final int idx) {
    return new Fragment() {
      @Override
      public @NotNull CharSequence getText() {
        return myText.subSequence(getBegin(), getEnd());
      }

      @Override
      public @Nullable String getError() {
        return myErrors == null ? null : myErrors.get(idx);
      }

      @Override
      public @NotNull Kind getKind() {
        // Codes that Kind.of cannot map are read as plain text.
        return ObjectUtils.notNull(Kind.of(myKinds[idx]), Kind.PLAIN_TEXT);
      }

      @Override
      public int getBegin() {
        return Math.min(getOffset(idx - 1), myText.length());
      }

      @Override
      public int getEnd() {
        // Taking the max with the previous offset keeps the length non-negative, and clamping both
        // bounds keeps reads inside a text shorter than the offsets expect.
        return Math.min(Math.max(getOffset(idx - 1), getOffset(idx)), myText.length());
      }

      @Override
      public int getLength() {
        return getEnd() - getBegin();
      }
    };
  }

  private int getOffset(int idx) {
    // Index -1 stands for the start of the text.
    return idx < 0 ? 0 : myOffsets[idx];
  }

  public @NotNull DbSrcStorageDsMetadata.MetaData getExpectedMetaData(@Nullable DbSrcStorageDsMetadata.MetaData md, int introVersion, int genVersion) {
    if (md == null) md = DbSrcStorageDsMetadata.MetaData.EMPTY;
    // Only the source version comes from the given metadata, or from the empty one; the hash,
    // offsets and kinds come from this markup.
    return new DbSrcStorageDsMetadata.MetaData(
      md.srcVersion, DbSrcUtils.hashCode(myText), myOffsets, myKinds, introVersion, genVersion);
  }

  public static class Builder {
    private final StringBuilder kinds = new StringBuilder();
    private final TIntArrayList offsets = new TIntArrayList();
    private TIntObjectHashMap<String> errors;

    public void add(Kind kind, int offset, String error) {
      // A non-content fragment that would be empty, ending at 0 or at the previous end, is
      // skipped; content kinds are recorded even when empty.
      if (!kind.getContent() && (offset == 0 || !offsets.isEmpty() && offsets.get(offsets.size() - 1) == offset)) return;
      int sz = kinds.length();
      char ord = ord(kind);
      // Consecutive plain text with the same error becomes one fragment by moving its end forward,
      // e.g. plain to 10 then plain to 15 leaves a single entry ending at 15.
      if (kind == Kind.PLAIN_TEXT && sz > 0 && kinds.charAt(sz - 1) == ord && Objects.equals(error, getError(sz - 1))) {
        offsets.set(sz - 1, offset);
      } else {
        offsets.add(offset);
        kinds.append(ord);
        if (error != null) {
          if (errors == null) errors = new TIntObjectHashMap<>();
          // The key is the index of the fragment just appended.
          errors.put(offsets.size() - 1, error);
        }
      }
    }

    private String getError(int pos) {
      return errors == null ? null : errors.get(pos);
    }

    public void add(Kind kind, int from, int to, String error) {
      // Closes the plain text that comes before from, then records the fragment that ends at to.
      add(Kind.PLAIN_TEXT, from, null);
      add(kind, to, error);
    }

    public void clear() {
      kinds.setLength(0);
      offsets.clear();
      // Replaced rather than emptied, so a markup already built keeps its own error map.
      errors = null;
    }

    public PersistentMarkup build(CharSequence text) {
      char[] kindsArray = new char[kinds.length()];
      kinds.getChars(0, kinds.length(), kindsArray, 0);
      return new PersistentMarkup(text, offsets.toNativeArray(), kindsArray, errors);
    }
  }

  private static char ord(Kind kind) {
    return kind.getCode();
  }

  @Override
  public @NotNull CompositeText subFragments(int from, int to) {
    return new SimpleCompositeText(this, from, to);
  }
}
