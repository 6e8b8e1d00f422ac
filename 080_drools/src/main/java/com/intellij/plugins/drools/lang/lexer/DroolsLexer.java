/*
 * Cuts a range of a character buffer into tokens one at a time, with no lexer state. start records
 * the buffer and the end offset and calls advance. advance reads the next token from where the
 * previous one ended and stores its bounds and type for the getters. advance picks the token kind
 * by its first character, trying whitespace, line comment, block comment, quoted string, number,
 * word, single sign and operator in that order, and otherwise yields a bad character. Words are
 * checked against KEYWORDS, and hyphenated attribute names are joined into one token. Each token
 * spans at least one character, so repeated advance calls reach the end, after which the type is
 * null.
 */
package com.intellij.plugins.drools.lang.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.lexer.LexerPositionImpl;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;
import java.util.Set;

/** Splits a Drools rule file into keywords, names, strings, numbers, comments, brackets and operators. */
public class DroolsLexer extends Lexer {
  /** The keywords of the rule language, the rule attributes among them. */
  public static final Set<String> KEYWORDS = Set.of(
    "package", "import", "global", "function", "rule", "query", "declare", "end", "when", "then", "extends", "attributes",
    "not", "exists", "eval", "forall", "and", "or", "from", "collect", "accumulate", "in", "matches", "memberOf", "contains",
    "soundslike", "instanceof", "true", "false", "null", "new", "do", "static",
    "salience", "no-loop", "agenda-group", "activation-group", "ruleflow-group", "lock-on-active", "dialect", "date-effective",
    "date-expires", "enabled", "duration", "timer", "auto-focus", "calendars");

  /**
   * Characters that always make a one-character token of their own type; '.' only gets here when
   * no digit follows it, because a dot before a digit starts a number in an earlier branch.
   */
  private static final Map<Character, IElementType> SINGLE = Map.ofEntries(
    Map.entry('(', DroolsTokenTypes.LPAREN), Map.entry(')', DroolsTokenTypes.RPAREN),
    Map.entry('{', DroolsTokenTypes.LBRACE), Map.entry('}', DroolsTokenTypes.RBRACE),
    Map.entry('[', DroolsTokenTypes.LBRACKET), Map.entry(']', DroolsTokenTypes.RBRACKET),
    Map.entry(';', DroolsTokenTypes.SEMICOLON), Map.entry(',', DroolsTokenTypes.COMMA),
    Map.entry('.', DroolsTokenTypes.DOT), Map.entry(':', DroolsTokenTypes.COLON), Map.entry('@', DroolsTokenTypes.AT));

  /**
   * Characters that can begin an operator; a sign not paired through OPERATORS becomes a
   * one-character OPERATOR token.
   */
  private static final String OPERATOR_SIGNS = "=!<>+-*/%&|^?~";
  /**
   * Two-character operators, tried before a single sign, so "<=" is one token while "<-" is "<"
   * then "-", and "===" splits into "==" and "=".
   */
  private static final Set<String> OPERATORS = Set.of(
    "==", "!=", "<=", ">=", "&&", "||", "++", "--", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=");

  /**
   * The buffer, the offset where lexing stops, and the current token's bounds and type; myTokenEnd
   * also serves as the start of the next token.
   */
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // advance starts each token at the previous token's end, so seeding myTokenEnd with
    // startOffset makes the first token begin there; initialState is ignored because no token
    // depends on a state.
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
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

  @Override
  public int getState() {
    // Always 0: no token depends on what came before it, so lexing can restart at any token start.
    return 0;
  }

  @Override
  public LexerPosition getCurrentPosition() {
    // Records the current token's start, so restore lexes that token again rather than the one
    // after it.
    return new LexerPositionImpl(myStart, getState());
  }

  @Override
  public void restore(LexerPosition position) {
    // Restarts in the same buffer and with the same end, at the saved offset.
    start(myBuffer, position.getOffset(), myEnd, position.getState());
  }

  @Override
  public void advance() {
    // The new token begins where the last one ended; at or past the end the null type tells
    // callers that no tokens are left.
    myStart = myTokenEnd;
    if (myStart >= myEnd) {
      myType = null;
      return;
    }
    int i = myStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      token(i, TokenType.WHITE_SPACE);
    }
    else if (c == '#' || startsWith(i, "//")) {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
      // Both '#' and '//' comments run up to the newline but not over it, so the newline lexes as
      // whitespace.
      token(i, DroolsTokenTypes.LINE_COMMENT);
    }
    else if (startsWith(i, "/*")) {
      int close = myBuffer.subSequence(0, myEnd).toString().indexOf("*/", i + 2);
      token(close < 0 ? myEnd : close + 2, DroolsTokenTypes.BLOCK_COMMENT);
    }
    else if (c == '"' || c == '\'') {
      // Skips the opening quote; inside the loop a backslash also skips the character after it, so
      // an escaped quote does not end the string.
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') {
        i += myBuffer.charAt(i) == '\\' && i + 1 < myEnd ? 2 : 1;
      }
      // The closing quote is only included when it is found; for "ab" at offset 0 the token ends
      // at 4, while an unclosed string stops before a newline or at the range end.
      token(i < myEnd && myBuffer.charAt(i) == c ? i + 1 : i, DroolsTokenTypes.STRING);
    }
    else if (Character.isDigit(c) || c == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
      // Letters, digits and '_' stay in a number, and a dot joins only when a digit follows it:
      // "1.5" is one NUMBER, while "1.x" gives NUMBER "1", then DOT, then an identifier.
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_' ||
                           myBuffer.charAt(i) == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1)))) {
        i++;
      }
      token(i, DroolsTokenTypes.NUMBER);
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
      // the hyphenated attribute names ("no-loop", "agenda-group") are one keyword
      int end = i;
      // Each round tries one more "-word" and goes on only while the joined text is a keyword or
      // the start of a hyphenated one. "no-loop" moves end past "loop", while "a-b" stops at once
      // and lexes as "a", "-", "b".
      while (end < myEnd && myBuffer.charAt(end) == '-' && end + 1 < myEnd && Character.isLetter(myBuffer.charAt(end + 1))) {
        int next = end + 1;
        while (next < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(next))) next++;
        if (!KEYWORDS.contains(myBuffer.subSequence(myStart, next).toString()) &&
            !isKeywordPrefix(myBuffer.subSequence(myStart, next).toString())) {
          break;
        }
        end = next;
      }
      // The joined text is kept only if it is a whole keyword; "lock-on" on its own is just a
      // prefix of "lock-on-active", so the token falls back to the bare word "lock".
      if (end > i && KEYWORDS.contains(myBuffer.subSequence(myStart, end).toString())) i = end;
      // The choice ignores context, so a listed word such as "rule" or "salience" is a KEYWORD
      // wherever it stands.
      token(i, KEYWORDS.contains(myBuffer.subSequence(myStart, i).toString()) ? DroolsTokenTypes.KEYWORD : DroolsTokenTypes.IDENTIFIER);
    }
    else if (SINGLE.containsKey(c)) {
      token(i + 1, SINGLE.get(c));
    }
    else if (OPERATOR_SIGNS.indexOf(c) >= 0) {
      // Takes two signs when both lie before the end and form a listed operator, otherwise one:
      // "&&" is one token, "&|" is two.
      token(i + 2 <= myEnd && OPERATORS.contains(myBuffer.subSequence(i, i + 2).toString()) ? i + 2 : i + 1, DroolsTokenTypes.OPERATOR);
    }
    else {
      // Any other character becomes a one-character BAD_CHARACTER token, so lexing still moves
      // forward.
      token(i + 1, TokenType.BAD_CHARACTER);
    }
  }

  /**
   * True when some keyword continues the text with a hyphen, as "agenda" does for "agenda-group",
   * which lets advance keep joining words; each call scans every keyword.
   */
  private static boolean isKeywordPrefix(String text) {
    for (String keyword : KEYWORDS) {
      if (keyword.startsWith(text + "-")) return true;
    }
    return false;
  }

  /**
   * Only sets the end and the type, because the start is fixed at the top of advance.
   */
  private void token(int end, IElementType type) {
    myTokenEnd = end;
    myType = type;
  }

  /**
   * Compares only when the whole text fits before the end, so a "/" at the last position is never
   * read as a comment opener.
   */
  private boolean startsWith(int at, String text) {
    return at + text.length() <= myEnd && myBuffer.subSequence(at, at + text.length()).toString().equals(text);
  }
}
