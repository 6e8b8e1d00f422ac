/*
 * Controls how the editor treats quote characters in JavaScript. It decides which tokens count as
 * string literals, when a quote at the caret opens or closes one, and which following tokens still
 * let a literal be inserted. XML attribute value delimiters are always reported as opening,
 * closing or unclosed quotes. A backquote uses a one-token lookahead. The concatenation hooks
 * report no concatenatable token types, an empty operator and no parentheses.
 */
package com.intellij.javascript;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

public class JSQuoteHandler extends SimpleTokenSetQuoteHandler implements JavaLikeQuoteHandler {
  /**
   * All string literal types plus the backquote and template string parts, so template literals
   * get the same quote handling as ordinary strings.
   */
  private static final TokenSet QUOTE_TOKENS =
    TokenSet.orSet(JSTokenTypes.STRING_LITERALS, TokenSet.create(JSTokenTypes.BACKQUOTE, JSTokenTypes.STRING_TEMPLATE_PART));

  /**
   * Lets subclasses supply a different token set in place of QUOTE_TOKENS.
   */
  protected JSQuoteHandler(TokenSet tokenSet) {
    super(tokenSet);
  }

  public JSQuoteHandler() {
    super(QUOTE_TOKENS);
  }

  @Override
  public @NotNull TokenSet getConcatenatableStringTokenTypes() {
    return TokenSet.EMPTY;
  }

  @Override
  public String getStringConcatenationOperatorRepresentation() {
    return "";
  }

  @Override
  public TokenSet getStringTokenTypes() {
    // myLiteralTokenSet is the set handed to the base constructor, so this follows whichever
    // constructor built the handler.
    return myLiteralTokenSet;
  }

  @Override
  public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType) {
    // Tokens that may follow a literal: whitespace, comments, separators, closing brackets, '>',
    // XML tokens and existing double- or single-quoted literals.
    return JSTokenTypes.WHITE_SPACE == tokenType ||
           JSTokenTypes.COMMENTS.contains(tokenType) ||
           tokenType == JSTokenTypes.SEMICOLON ||
           tokenType == JSTokenTypes.COMMA ||
           tokenType == JSTokenTypes.RPAR ||
           tokenType == JSTokenTypes.RBRACKET ||
           tokenType == JSTokenTypes.RBRACE ||
           tokenType == JSTokenTypes.GT ||
           tokenType == JSTokenTypes.STRING_LITERAL ||
           JSTokenTypes.XML_TOKENS.contains(tokenType) ||
           tokenType == JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL;
  }

  @Override
  public boolean needParenthesesAroundConcatenation(PsiElement element) {
    return false;
  }

  @Override
  public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    if (iterator.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER) {
      return true;
    }
    return super.isOpeningQuote(iterator, offset);
  }

  @Override
  public boolean hasNonClosedLiteral(Editor editor, HighlighterIterator iterator, int offset) {
    if (iterator.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER) {
      return true;
    }
    return super.hasNonClosedLiteral(editor, iterator, offset);
  }

  @Override
  public boolean isClosingQuote(HighlighterIterator iterator, int offset) {
    if (iterator.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER) {
      return true;
    }

    // A backquote counts as closing only when the next token is absent or is not another
    // backquote; in an empty template the first of the two backquotes is therefore treated as
    // opening. The iterator is advanced and then retreated, so the caller gets it back at the same
    // token.
    if (iterator.getTokenType() == JSTokenTypes.BACKQUOTE && !iterator.atEnd()) {
      iterator.advance();
      boolean result = iterator.atEnd() || iterator.getTokenType() != JSTokenTypes.BACKQUOTE;
      iterator.retreat();
      return result;
    }

    return super.isClosingQuote(iterator, offset);
  }
}
