// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface Document extends com.intellij.openapi.util.UserDataHolder {
  /** A range that edits may not change; the stand-in marks it as a plain range. */
  default RangeMarker createGuardedBlock(int startOffset, int endOffset) {
    return createRangeMarker(startOffset, endOffset);
  }

  /** A marker of the range; the stand-in's markers keep their offsets as given. */
  default RangeMarker createRangeMarker(int startOffset, int endOffset) {
    Document document = this;
    return new RangeMarker() {
      @Override
      public int getStartOffset() {
        return startOffset;
      }

      @Override
      public int getEndOffset() {
        return endOffset;
      }

      @Override
      public Document getDocument() {
        return document;
      }
    };
  }

  /** The guarded block over the range, if any: the stand-in's documents keep none. */
  default RangeMarker getRangeGuard(int start, int end) {
    return null;
  }

  default void insertString(int p0, java.lang.String p1) {
  }

  /** The line of the offset, counted in the document's text (none: 0). */
  default int getLineNumber(int p0) {
    CharSequence text = getCharsSequence();
    int line = 0;
    if (text != null) {
      for (int i = 0; i < Math.min(p0, text.length()); i++) if (text.charAt(i) == '\n') line++;
    }
    return line;
  }

  default int getLineStartOffset(int p0) {
    CharSequence text = getCharsSequence();
    if (text == null) return 0;
    int line = 0;
    for (int i = 0; i < text.length() && line < p0; i++) {
      if (text.charAt(i) == '\n' && ++line == p0) return i + 1;
    }
    return p0 == 0 ? 0 : text.length();
  }

  default int getLineEndOffset(int p0) {
    CharSequence text = getCharsSequence();
    if (text == null) return 0;
    for (int i = getLineStartOffset(p0); i < text.length(); i++) if (text.charAt(i) == '\n') return i;
    return text.length();
  }

  default CharSequence getCharsSequence() {
    return null;
  }

  default void deleteString(int p0, int p1) {
  }

  default int getTextLength() {
    return 0;
  }

  default void replaceString(int p0, int p1, java.lang.String p2) {
  }

  default String getText() {
    return getCharsSequence() == null ? "" : getCharsSequence().toString();
  }

  default void setText(CharSequence text) {
  }

  default long getModificationStamp() {
    return 0;
  }

  default boolean isWritable() {
    return true;
  }

  /** The stand-in's documents stay writable. */
  default void setReadOnly(boolean readOnly) {
  }

  default String getText(com.intellij.openapi.util.TextRange range) {
    return "";
  }

  default void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener) {
  }

  /** The lines of the document's text; a text ending in a line break has an empty last line (none: 0). */
  default int getLineCount() {
    CharSequence text = getCharsSequence();
    return text == null ? 0 : getLineNumber(text.length()) + 1;
  }

  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return null;
  }

  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
  }

  default void addDocumentListener(com.intellij.openapi.editor.event.DocumentListener listener, com.intellij.openapi.Disposable parentDisposable) {
    addDocumentListener(listener);
  }

  default CharSequence getImmutableCharSequence() {
    return getCharsSequence().toString();
  }

  default void setCyclicBufferSize(int bufferSize) {
  }

  default RangeMarker createRangeMarker(com.intellij.openapi.util.TextRange range) {
    return createRangeMarker(range.getStartOffset(), range.getEndOffset());
  }
}
