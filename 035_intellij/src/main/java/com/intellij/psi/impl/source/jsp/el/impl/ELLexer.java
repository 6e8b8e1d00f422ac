/*
 * Turns the text of one EL holder into tokens with a hand-written scanner that keeps no state
 * between tokens, so it reports state 0 at every position. start records the range and reads the
 * first token; each advance begins where the last token ended, picks a branch by its first
 * character and calls finish to set the token's end and type. Names are read whole and then looked
 * up in KEYWORDS, two-character symbols are tried before single characters, and an unrecognised
 * character becomes a one-character bad-character token, so every token is at least one character
 * long.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

import static com.intellij.psi.impl.source.jsp.el.impl.ELElementTypes.*;
import static com.intellij.psi.jsp.el.ELTokenType.*;

/**
 * Splits the text of an EL holder into its tokens: the start {@code ${} or {@code #{} and the closing {@code }},
 * white space, names and the word operators, numbers, quoted strings and the symbol operators.
 */
public class ELLexer extends LexerBase {
  /**
   * A name whose whole text matches a key takes that type instead of an identifier, so "and" is an
   * operator but "andy" is a name.
   */
  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("true", JSP_EL_TRUE), Map.entry("false", JSP_EL_FALSE), Map.entry("null", JSP_EL_NULL), Map.entry("empty", JSP_EL_EMPTY),
    Map.entry("instanceof", JSP_EL_INSTANCEOF), Map.entry("and", JSP_EL_AND), Map.entry("or", JSP_EL_OR),
    Map.entry("not", JSP_EL_NOT_KEYWORD), Map.entry("eq", JSP_EL_EQ), Map.entry("ne", JSP_EL_NE), Map.entry("gt", JSP_EL_GT),
    Map.entry("ge", JSP_EL_GE), Map.entry("lt", JSP_EL_LT), Map.entry("le", JSP_EL_LE), Map.entry("div", JSP_EL_DIV),
    Map.entry("mod", JSP_EL_MOD));
  /**
   * Checked before CHARS, so ">=" is one token rather than '>' followed by '='.
   */
  private static final Map<String, IElementType> SYMBOLS = Map.of(
    "==", JSP_EL_EQUAL, "!=", JSP_EL_NOT_EQUAL, ">=", JSP_EL_GREATER_OR_EQUAL, "<=", JSP_EL_LESS_OR_EQUAL, "&&", JSP_EL_AND_AND,
    "||", JSP_EL_OR_OR, "->", JSP_EL_ARROW);
  private static final Map<Character, IElementType> CHARS = Map.ofEntries(
    Map.entry('}', JSP_EL_RBRACE), Map.entry('.', JSP_EL_DOT), Map.entry(',', JSP_EL_COMMA), Map.entry('?', JSP_EL_QUEST),
    Map.entry(':', JSP_EL_COLON), Map.entry('(', JSP_EL_LPARENTH), Map.entry(')', JSP_EL_RPARENTH), Map.entry('[', JSP_EL_LBRACKET),
    Map.entry(']', JSP_EL_RBRACKET), Map.entry('>', JSP_EL_GREATER), Map.entry('<', JSP_EL_LESS), Map.entry('!', JSP_EL_NOT),
    Map.entry('+', JSP_EL_PLUS), Map.entry('-', JSP_EL_MINUS), Map.entry('*', JSP_EL_MULTIPLY), Map.entry('/', JSP_EL_DIVISION),
    Map.entry('%', JSP_EL_MODULO));

  private CharSequence myBuffer = "";
  /**
   * Exclusive end of the range being lexed.
   */
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  /**
   * Null once the range is used up, which marks the end of lexing.
   */
  private IElementType myTokenType;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // Setting the previous token's end to the start offset lets advance read the first token the
    // same way as every later one; initialState is ignored because there are no states.
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public IElementType getTokenType() {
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
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private char at(int i) {
    // Past the end this reads the zero character, which is not a digit, quote or symbol, so the
    // digit loops and lookahead stop at the end without their own bounds checks.
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  @Override
  public void advance() {
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = at(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      finish(i, JSP_EL_WHITE_SPACE);
    }
    else if ((c == '$' || c == '#') && at(i + 1) == '{') {
      // A '$' not followed by '{' goes on to the identifier branch, since Java lets '$' start a
      // name; a lone '#' ends up as a bad character.
      finish(i + 2, JSP_EL_START);
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(at(i))) i++;
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(myTokenStart, i).toString());
      finish(i, keyword != null ? keyword : JSP_EL_IDENTIFIER);
    }
    else if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      while (Character.isDigit(at(i))) i++;
      // For "12.5e-3" the digits 12 are read, ".5" makes it floating, and "e-" with a digit after
      // it is stepped over before "3", giving one floating-point token; "12.foo" stops before the
      // dot, giving an integer and then a dot.
      boolean floating = false;
      if (at(i) == '.' && Character.isDigit(at(i + 1))) {
        floating = true;
        i++;
        while (Character.isDigit(at(i))) i++;
      }
      // An exponent counts only when a digit follows the 'e' or its sign, so "1e" is an integer
      // followed by the identifier "e".
      if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || "+-".indexOf(at(i + 1)) >= 0 && Character.isDigit(at(i + 2)))) {
        floating = true;
        i += 2;
        while (Character.isDigit(at(i))) i++;
      }
      finish(i, floating ? JSP_EL_FLOATING_POINT_LITERAL : JSP_EL_INTEGER_LITERAL);
    }
    else if (c == '\'' || c == '"') {
      // A backslash skips the character after it, so an escaped quote does not end the string.
      for (i++; i < myEnd && at(i) != c; i++) {
        if (at(i) == '\\') i++;
      }
      // The +1 takes in the closing quote; for an unterminated string i is already at or past the
      // end, and finish clamps the token to the range.
      finish(i + 1, JSP_EL_STRING_LITERAL);
    }
    else {
      // A two-character symbol needs both characters inside the range.
      IElementType symbol = i + 1 < myEnd ? SYMBOLS.get(myBuffer.subSequence(i, i + 2).toString()) : null;
      if (symbol != null) {
        finish(i + 2, symbol);
        return;
      }
      IElementType type = CHARS.get(c);
      finish(i + 1, type != null ? type : JSP_EL_BAD_CHARACTER);
    }
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = Math.min(end, myEnd);
    myTokenType = type;
  }
}
