/*
 * Reads Go source one token at a time: start sets the range and reads the first token, and each
 * advance reads the next from the end of the last, choosing its kind by the first character. Words
 * become PACKAGE, IMPORT, KEYWORD or IDENTIFIER, and operators come from the longest match against
 * OPERATORS. No state is kept between tokens, so getState is 0 and restore lexes again from a
 * saved token start.
 */
package com.selradex.lexer;

import com.intellij.psi.tree.IElementType;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;

import java.util.Set;

/** Splits Go source into tokens: white space, comments, names, keywords, literals and operators. */
public class GoLexer extends com.intellij.lexer.Lexer {
  /**
   * package and import are left out because advance gives them types of their own; every word
   * listed here becomes KEYWORD, and the parser tells them apart by their text.
   */
  private static final Set<String> KEYWORDS = Set.of(
    "break", "case", "chan", "const", "continue", "default", "defer", "else", "fallthrough", "for", "func", "go", "goto",
    "if", "interface", "map", "range", "return", "select", "struct", "switch", "type", "var");

  /** Binary operators by their text; the lexer takes the longest that matches. */
  private static final java.util.Map<String, IElementType> OPERATORS = java.util.Map.ofEntries(
    java.util.Map.entry("+", GoTypes.PLUS), java.util.Map.entry("-", GoTypes.MINUS), java.util.Map.entry("*", GoTypes.MUL),
    java.util.Map.entry("/", GoTypes.QUOTIENT), java.util.Map.entry("%", GoTypes.REMAINDER), java.util.Map.entry("&", GoTypes.BIT_AND),
    java.util.Map.entry("|", GoTypes.BIT_OR), java.util.Map.entry("^", GoTypes.BIT_XOR), java.util.Map.entry("&^", GoTypes.BIT_CLEAR),
    java.util.Map.entry("<<", GoTypes.SHIFT_LEFT), java.util.Map.entry(">>", GoTypes.SHIFT_RIGHT), java.util.Map.entry("&&", GoTypes.COND_AND),
    java.util.Map.entry("||", GoTypes.COND_OR), java.util.Map.entry("==", GoTypes.EQ), java.util.Map.entry("!=", GoTypes.NOT_EQ),
    java.util.Map.entry("<", GoTypes.LESS), java.util.Map.entry("<=", GoTypes.LESS_OR_EQUAL), java.util.Map.entry(">", GoTypes.GREATER),
    java.util.Map.entry(">=", GoTypes.GREATER_OR_EQUAL));

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  /**
   * The end of the current token, which advance also takes as the start of the next one.
   */
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    // The lexer has a single state, so initialState is not read; reading the first token here
    // makes getTokenType valid straight after start.
    advance();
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

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public com.intellij.lexer.LexerPosition getCurrentPosition() {
    return new com.intellij.lexer.LexerPositionImpl(myTokenStart, getState());
  }

  @Override
  public void restore(com.intellij.lexer.LexerPosition position) {
    // Lexing again from the saved token start reads that token anew, which is enough because no
    // state carries from one token to the next.
    start(myBuffer, position.getOffset(), myEnd, position.getState());
  }

  @Override
  public void advance() {
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      boolean newLine = false;
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) newLine |= myBuffer.charAt(i++) == '\n';
      finish(i, newLine ? GoParserDefinition.Lazy.NLS : GoParserDefinition.Lazy.WS);
    }
    else if (startsWith(i, "//")) {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
      // The line break is left out of the comment, so the white space after it still yields NLS.
      finish(i, GoParserDefinition.Lazy.LINE_COMMENT);
    }
    else if (startsWith(i, "/*")) {
      i += 2;
      while (i < myEnd && !startsWith(i, "*/")) i++;
      // An unclosed comment runs to the range end; the min keeps the end inside the range when no
      // closing mark was found.
      finish(Math.min(i + 2, myEnd), GoParserDefinition.Lazy.MULTILINE_COMMENT);
    }
    else if (Character.isLetter(c) || c == '_') {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_')) i++;
      String word = myBuffer.subSequence(myTokenStart, i).toString();
      finish(i, word.equals("package") ? GoTypes.PACKAGE : word.equals("import") ? GoTypes.IMPORT :
                KEYWORDS.contains(word) ? GoTypes.KEYWORD : GoTypes.IDENTIFIER);
    }
    else if (Character.isDigit(c)) {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '.')) i++;
      finish(i, GoTypes.INT);
    }
    else if (c == '"' || c == '\'') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') i += myBuffer.charAt(i) == '\\' ? 2 : 1;
      finish(Math.min(i + 1, myEnd), c == '"' ? GoTypes.STRING : GoTypes.CHAR);
    }
    else if (c == '`') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != '`') i++;
      finish(Math.min(i + 1, myEnd), GoTypes.RAW_STRING);
    }
    else if (operator(i) != null) {
      String op = operator(i);
      // A longer text that operator returns but the map lacks, such as += or ++, gets the general
      // OPERATOR type.
      finish(i + op.length(), OPERATORS.getOrDefault(op, GoTypes.OPERATOR));
    }
    else {
      finish(i + 1, c == '(' ? GoTypes.LPAREN : c == ')' ? GoTypes.RPAREN : c == '.' ? GoTypes.DOT : c == ',' ? GoTypes.COMMA :
                    c == ';' ? GoTypes.SEMICOLON : c == '{' ? GoTypes.LBRACE : c == '}' ? GoTypes.RBRACE : c == '[' ? GoTypes.LBRACK :
                    c == ']' ? GoTypes.RBRACK : GoTypes.OPERATOR);
    }
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  private boolean startsWith(int offset, String text) {
    return offset + text.length() <= myEnd && myBuffer.subSequence(offset, offset + text.length()).toString().equals(text);
  }

  /** The longest binary operator at the offset, or the whole longer token it starts, such as "+=", "<-" or "++". */
  private String operator(int i) {
    // Two characters are tried before one, so << wins over <. For <<= the text << matches and
    // takes the = after it; += fails at length 2 and is found as + with its =; <= returns at
    // length 2 unchanged.
    for (int length = 2; length >= 1; length--) {
      if (i + length > myEnd) continue;
      String text = myBuffer.subSequence(i, i + length).toString();
      if (!OPERATORS.containsKey(text)) continue;
      char next = i + length < myEnd ? myBuffer.charAt(i + length) : ' ';
      if (next == '=' && !text.equals("<") && !text.equals(">") && !text.equals("=") && !text.equals("!")
          && (length == 1 || text.equals("<<") || text.equals(">>") || text.equals("&^"))) return text + next;
      if (length == 1 && (next == text.charAt(0) && (next == '+' || next == '-') || text.equals("<") && next == '-')) return text + next;
      return text;
    }
    return null;
  }
}
