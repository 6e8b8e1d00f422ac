// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;

/** A language's answer, at the token the iterator stands on, whether a typed quote opens or closes a literal. */
public interface QuoteHandler {
  default boolean isClosingQuote(HighlighterIterator iterator, int offset) {
    return false;
  }

  default boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    return false;
  }

  default boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
    return false;
  }

  default boolean isInsideLiteral(HighlighterIterator iterator) {
    return false;
  }
}
