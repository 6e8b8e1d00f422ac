package com.intellij.database.script;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The source text of a model element, in fragments of known kinds (the text as read, decompiled, a compact definition...). */
public interface CompositeText {
  @NotNull CharSequence getText();

  @NotNull List<Fragment> getFragments();

  /** Where the element's own definition stands in the text (its first run of content fragments), or null. */
  @Nullable TextRange getContentRange();

  /** The fragments of the element's own definition, or null. */
  @Nullable CompositeText getContent();

  /** The fragments from {@code from} up to {@code to}, as a text of their own. */
  @NotNull CompositeText subFragments(int from, int to);

  interface Fragment {
    @NotNull CharSequence getText();

    @Nullable String getError();

    @NotNull Kind getKind();

    int getBegin();

    int getEnd();

    int getLength();
  }

  /** A fragment's kind, stored by its one-character code; content kinds make up the element's definition. */
  enum Kind {
    PLAIN_TEXT('p', false),
    FIXED_TEXT('f', false),
    SPECIFICATION_TEXT('s', false),
    ORIGINAL_TEXT('o', true),
    DECOMPILED_TEXT('d', true),
    COMPACT_DEFINITION('c', true),
    /** A comment the generator writes (a note, or an error in place of what it could not script). */
    COMMENT('m', false);

    private final char myCode;
    private final boolean myContent;

    Kind(char code, boolean content) {
      myCode = code;
      myContent = content;
    }

    public char getCode() {
      return myCode;
    }

    public boolean getContent() {
      return myContent;
    }

    public static @Nullable Kind of(char code) {
      for (Kind kind : values()) {
        if (kind.myCode == code) return kind;
      }
      return null;
    }
  }
}
