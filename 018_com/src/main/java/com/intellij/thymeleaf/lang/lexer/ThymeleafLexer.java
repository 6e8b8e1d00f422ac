/*
 * Splits Thymeleaf expression text into tokens for the platform's incremental lexing. Each advance
 * tries whitespace, strings, numbers and words first, then the FIXED table in order. It keeps a
 * bit stack of open braces, so '-' joins words only outside expression bodies. The stack at each
 * token's start is packed into the int state and unpacked by start, so lexing can resume at any
 * token whose state was recorded.
 */
package com.intellij.thymeleaf.lang.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/**
 * Lexer of Thymeleaf expressions. Operators are taken by longest match. Symbols that the grammar matches by their
 * text ('|', '#', '@', '&', '&#', ';', '//', '://', '$=', '^=', '&gt;', '&lt;') are SYMBOL tokens. Inside "${", "*{"
 * and "#{" bodies a word is an identifier or keyword; outside them (paths, fragment and template names) a word may
 * hold '-' and is then a STRING_IDENTIFIER; '$' starts no word ("${" opens an expression). The state holds the depth
 * and kinds of the open expression bodies.
 */
public class ThymeleafLexer extends LexerBase {
  /**
   * One type is shared by every symbol the grammar matches by text, so the parser tells them apart
   * by the token's characters.
   */
  public static final IElementType SYMBOL = new ThymesElementType("SYMBOL");

  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("and", AND), Map.entry("or", OR), Map.entry("not", NOT_KEYWORD), Map.entry("div", DIV), Map.entry("mod", MOD),
    Map.entry("eq", EQ), Map.entry("ne", NE), Map.entry("gt", GT), Map.entry("ge", GE), Map.entry("lt", LT), Map.entry("le", LE),
    Map.entry("true", TRUE), Map.entry("false", FALSE), Map.entry("null", NULL), Map.entry("empty", EMPTY),
    Map.entry("instanceof", INSTANCEOF));

  /** Fixed tokens, longest first where one starts another. */
  private static final Object[][] FIXED = {
    {"__${", OGNL_PREPROCESSING_START}, {"__*{", SELECTIONS_PREPROCESSING_START}, {"__#{", MESSAGE_PREPROCESSING_START},
    {"}__", PREPROCESSING_END}, {"&gt;", SYMBOL}, {"&lt;", SYMBOL}, {"://", SYMBOL},
    {"${", OGNL_EXPR_START}, {"*{", SELECTIONS_EXPR_START}, {"#{", MESSAGE_EXPR_START}, {"@{", URL_EXPR_START},
    {"~{", FRAGMENT_EXPR_START}, {"::", SELECTOR}, {"?:", ELVIS}, {"?.", NULLABLE_DOT}, {"==", EQUAL}, {"!=", NOT_EQUAL},
    {">=", GREATER_OR_EQUAL}, {"<=", LESS_OR_EQUAL}, {"&&", AND_AND}, {"||", OR_OR}, {"+=", CONCAT}, {"&#", SYMBOL},
    {"//", SYMBOL}, {"$=", SYMBOL}, {"^=", SYMBOL},
    {"}", EXPR_END}, {"{", LBRACE}, {":", SEMICOLON}, {"?", QUEST}, {"!", NOT}, {"=", ASSIGN}, {">", GREATER},
    {"<", LESS}, {"+", PLUS}, {"-", MINUS}, {"*", MULTIPLY}, {"/", DIVISION}, {"%", MODULO}, {",", COMMA}, {".", DOT},
    {"(", LPARENTH}, {")", RPARENTH}, {"[", LBRACKET}, {"]", RBRACKET}, {"~", TILDE},
    {"|", SYMBOL}, {"#", SYMBOL}, {"@", SYMBOL}, {"&", SYMBOL}, {";", SYMBOL},
  };

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  /** Open expression bodies: each is 1 for "${", "*{", "#{" and their preprocessing forms, 0 for another brace. */
  private long myStack;
  /**
   * Number of entries in myStack; bit 0 is the innermost brace.
   */
  private int myDepth;
  /** The open expression bodies at the start of the current token, which the state reports. */
  private long myTokenStack;
  private int myTokenDepth;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    // Decodes the state: adding one puts a leading 1 bit above the stack bits, and its position
    // gives the depth. State 4 becomes 5 (binary 101), so depth is 2 and the stack is 01: the
    // innermost brace is an expression body and the one outside it is not. State 0 gives depth 0
    // and an empty stack.
    int state = initialState + 1;
    myDepth = 31 - Integer.numberOfLeadingZeros(state);
    myStack = state & ((1L << myDepth) - 1);
    advance();
  }

  @Override
  public void start(CharSequence buffer) {
    start(buffer, 0, buffer.length(), 0);
  }

  @Override
  public int getState() {
    int depth = Math.min(myTokenDepth, 30);
    // Reverses start's decoding: depth 2 with stack 01 gives (4 | 1) - 1 = 4. Depth is capped at
    // 30 so the leading bit fits in a positive int, and deeper nesting keeps only its 30 innermost
    // entries.
    return (int)((1L << depth) | (myTokenStack & ((1L << depth) - 1))) - 1;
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

  private boolean inExpressionBody() {
    // Only the innermost brace decides, so a "${" inside "~{" switches to expression rules until
    // its '}'.
    return myDepth > 0 && (myStack & 1) == 1;
  }

  private void push(boolean expression) {
    myStack = (myStack << 1) | (expression ? 1 : 0);
    myDepth++;
  }

  private void pop() {
    // An unmatched '}' leaves the stack empty instead of taking the depth below zero.
    if (myDepth == 0) return;
    myStack >>>= 1;
    myDepth--;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    // The stack is captured before this token can push or pop, so getState reports the state from
    // which this same token is lexed again.
    myTokenStack = myStack;
    myTokenDepth = myDepth;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      set(TokenType.WHITE_SPACE, i);
      return;
    }
    // A string starts at a quote, or at a backslash directly followed by a quote.
    if (c == '\'' || (c == '\\' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '\'')) {
      lexString(i, c == '\\');
      return;
    }
    if (Character.isDigit(c)) {
      while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      // A fraction needs a digit after the dot: "1.5" is one floating-point literal, while "1."
      // gives INTEGER_LITERAL then DOT.
      if (i + 1 < myEnd && myBuffer.charAt(i) == '.' && Character.isDigit(myBuffer.charAt(i + 1))) {
        i++;
        while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
        set(FLOATING_POINT_LITERAL, i);
      }
      else {
        set(INTEGER_LITERAL, i);
      }
      return;
    }
    // '$' never starts a word. '_' does not start one when it opens "__${", "__*{" or "__#{", so
    // those reach the FIXED table as preprocessing starts.
    if (Character.isJavaIdentifierStart(c) && c != '$' && !(c == '_' && (startsWith(i, "__${") || startsWith(i, "__*{") || startsWith(i, "__#{")))) {
      boolean dashed = false;
      while (i < myEnd) {
        char ch = myBuffer.charAt(i);
        if (Character.isJavaIdentifierPart(ch)) i++;
        else if (ch == '-' && !inExpressionBody() && i + 1 < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i + 1))) {
          // A dash joins the word only outside expression bodies and only before another
          // identifier character. "main-layout" inside "~{...}" is one STRING_IDENTIFIER, while
          // "a-b" inside "${...}" is IDENTIFIER, MINUS, IDENTIFIER, and a trailing dash stays a
          // separate token.
          dashed = true;
          i++;
        }
        else break;
      }
      String word = myBuffer.subSequence(myTokenStart, i).toString();
      // The whole word is looked up, so "notx" stays an identifier, and a dashed word is never a
      // keyword.
      IElementType keyword = KEYWORDS.get(word);
      set(dashed ? STRING_IDENTIFIER : keyword != null ? keyword : IDENTIFIER, i);
      return;
    }
    // The first matching entry wins, which is why "}__" comes before "}" and "::" before ":". A
    // character that matches nothing becomes a one-character BAD_CHARACTER, so lexing always moves
    // forward.
    for (Object[] fixed : FIXED) {
      String text = (String)fixed[0];
      if (startsWith(i, text)) {
        IElementType type = (IElementType)fixed[1];
        if (type == OGNL_EXPR_START || type == SELECTIONS_EXPR_START || type == MESSAGE_EXPR_START ||
            type == OGNL_PREPROCESSING_START || type == SELECTIONS_PREPROCESSING_START || type == MESSAGE_PREPROCESSING_START) {
          // Variable, selection and message bodies, plain or preprocessing, switch words to
          // identifier rules.
          push(true);
        }
        else if (type == URL_EXPR_START || type == FRAGMENT_EXPR_START || type == LBRACE) {
          // URL, fragment and plain braces are pushed as non-expression levels, so their '}' pops
          // the right entry.
          push(false);
        }
        else if (type == EXPR_END || type == PREPROCESSING_END) {
          pop();
        }
        set(type, i + text.length());
        return;
      }
    }
    set(TokenType.BAD_CHARACTER, i + 1);
  }

  /** A quoted string: 'text' with '' or \' inside, or (escaped) \'text\'; an unclosed one runs to the end. */
  private void lexString(int i, boolean escaped) {
    // Skips the opening quote, or the backslash and quote of an escaped string.
    i += escaped ? 2 : 1;
    while (i < myEnd) {
      char ch = myBuffer.charAt(i);
      if (escaped) {
        // An escaped string ends only at the next backslash-quote; a lone quote inside it is plain
        // text.
        if (ch == '\\' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '\'') {
          set(ESCAPED_STRING_LITERAL, i + 2);
          return;
        }
        i++;
      }
      else if (ch == '\\' && i + 1 < myEnd) {
        // In a plain string a backslash takes the next character with it, so \' does not close the
        // string.
        i += 2;
      }
      else if (ch == '\'') {
        // Two quotes in a row stand for one quote and keep the string open.
        if (i + 1 < myEnd && myBuffer.charAt(i + 1) == '\'') i += 2;
        else {
          set(STRING_LITERAL, i + 1);
          return;
        }
      }
      else {
        i++;
      }
    }
    set(escaped ? ESCAPED_STRING_LITERAL : STRING_LITERAL, myEnd);
  }

  private boolean startsWith(int offset, String text) {
    // A match that would run past the lexing end fails, so a lone "$" at the end is not read as
    // "${".
    if (offset + text.length() > myEnd) return false;
    for (int k = 0; k < text.length(); k++) {
      if (myBuffer.charAt(offset + k) != text.charAt(k)) return false;
    }
    return true;
  }

  private void set(IElementType type, int end) {
    myTokenType = type;
    myTokenEnd = end;
  }
}
