// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface JavaInJspQuoteHandler {
  default boolean isMine(IElementType token) {
    return false;
  }

  default TokenSet getConcatenatableStringTokenTypes() {
    return TokenSet.EMPTY;
  }

  default String getStringConcatenationOperatorRepresentation() {
    return "+";
  }

  default TokenSet getStringTokenTypes() {
    return TokenSet.EMPTY;
  }

  default boolean isAppropriateElementTypeForLiteral(IElementType token) {
    return false;
  }

  default boolean needParenthesesAroundConcatenation(PsiElement element) {
    return false;
  }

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
