// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.TokenSet;

/** Quotes are the first and last characters of the literal tokens of the set. */
public class SimpleTokenSetQuoteHandler implements QuoteHandler {
  protected final TokenSet myLiteralTokenSet;

  public SimpleTokenSetQuoteHandler(TokenSet tokenSet) {
    myLiteralTokenSet = tokenSet;
  }

  /** The last character of a literal of two characters or more. */
  @Override
  public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
    return myLiteralTokenSet.contains(iterator.getTokenType()) && iterator.getEnd() - iterator.getStart() > 1 && offset == iterator.getEnd() - 1;
  }

  @Override
  public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    return myLiteralTokenSet.contains(iterator.getTokenType()) && offset == iterator.getStart();
  }

  /** The literal at the iterator does not end with the quote it starts with. */
  @Override
  public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
    int start = iterator.getStart(), end = iterator.getEnd();
    CharSequence text = editor.getDocument().getCharsSequence();
    return end - start < 2 || end > text.length() || text.charAt(end - 1) != text.charAt(start);
  }

  @Override
  public boolean isInsideLiteral(HighlighterIterator iterator) {
    return myLiteralTokenSet.contains(iterator.getTokenType());
  }
}
