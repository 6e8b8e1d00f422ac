/*
 * Reads a function prototype one token per advance call, with no state carried between tokens
 * (getState is always 0). start fixes the range and reads the first token, and each later token
 * begins where the previous one ended. The order of the branches in advance decides between
 * overlapping forms.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits a function prototype's text into {@link FunToken}s: white space, {@code --} comments to the end of the line,
 * names, the punctuation of parameter lists and blocks, {@code ...} and {@code ...?} after a repeatable item, and
 * syntax to match as written (a backslash takes the next character as syntax).
 */
public class FunctionLexer extends LexerBase {
  /**
   * Each of these characters is a one-character token, and each one also ends a syntax run.
   */
  private static final String PUNCTUATION = "()[]{},:/|";

  private CharSequence myBuffer = "";
  private int myBufferEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myBufferEnd = endOffset;
    // advance starts each token at myTokenEnd, so this places the first token at startOffset.
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  @Override
  public void advance() {
    int i = myTokenStart = myTokenEnd;
    // A null token type marks the end of the range.
    if (i >= myBufferEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myBufferEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      finish(FunToken.WHITE_SPACE, i);
    }
    else if (c == '-' && startsWith(i, "--")) {
      while (i < myBufferEnd && myBuffer.charAt(i) != '\n') i++;
      // The comment stops before the newline, which then begins a whitespace token; a lone '-'
      // falls through to the syntax branch.
      finish(FunToken.COMMENT, i);
    }
    else if (startsWith(i, "...")) {
      boolean nonGreedy = startsWith(i + 3, "?");
      // Checked before names and syntax, so "x...?" lexes as IDENT then NON_GREEDY_ELLIPSIS (four
      // characters), and "x..." as IDENT then ELLIPSIS.
      finish(nonGreedy ? FunToken.NON_GREEDY_ELLIPSIS : FunToken.ELLIPSIS, i + (nonGreedy ? 4 : 3));
    }
    else if (isNameChar(c)) {
      while (i < myBufferEnd && isNameChar(myBuffer.charAt(i))) i++;
      finish(FunToken.IDENT, i);
    }
    else if (c == '\\') {
      // A backslash and the character after it form one SYNTAX token; at the range end a trailing
      // backslash is a one-character token.
      finish(FunToken.SYNTAX, Math.min(i + 2, myBufferEnd));
    }
    else if (PUNCTUATION.indexOf(c) >= 0) {
      finish(punctuation(c), i + 1);
    }
    else {
      while (i < myBufferEnd && isSyntaxChar(myBuffer.charAt(i)) && !startsWith(i, "...")) i++;
      // The run stops before white space, name characters, a backslash, punctuation or "...", so
      // "<=x" gives SYNTAX "<=" and then IDENT "x".
      finish(FunToken.SYNTAX, i);
    }
  }

  private void finish(@NotNull IElementType type, int end) {
    myTokenType = type;
    myTokenEnd = end;
  }

  private boolean startsWith(int offset, @NotNull String text) {
    // Lookahead past myBufferEnd never matches, even if the buffer has more characters beyond the
    // range.
    if (offset + text.length() > myBufferEnd) return false;
    for (int j = 0; j < text.length(); j++) {
      if (myBuffer.charAt(offset + j) != text.charAt(j)) return false;
    }
    return true;
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  private static boolean isSyntaxChar(char c) {
    return !Character.isWhitespace(c) && !isNameChar(c) && c != '\\' && PUNCTUATION.indexOf(c) < 0;
  }

  /**
   * Only characters from PUNCTUATION reach this switch, so the default case is '|'.
   */
  private static @NotNull FunToken punctuation(char c) {
    switch (c) {
      case '(': return FunToken.LEFT_PAREN;
      case ')': return FunToken.RIGHT_PAREN;
      case '[': return FunToken.LEFT_BRACKET;
      case ']': return FunToken.RIGHT_BRACKET;
      case '{': return FunToken.LEFT_BRACE;
      case '}': return FunToken.RIGHT_BRACE;
      case ',': return FunToken.COMMA;
      case ':': return FunToken.COLON;
      case '/': return FunToken.SLASH;
      default: return FunToken.BAR;
    }
  }
}
