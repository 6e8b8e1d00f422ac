/*
 * Splits a character range into JavaScript tokens for the IntelliJ lexer API, one token per
 * advance call. start resets all state and lexes the first token; advance sends the work to
 * templateText while in template text and to code otherwise, then clips the token end and records
 * the last token that is neither whitespace nor a comment. That last token decides whether a slash
 * opens a regular expression and whether a word can be a keyword. Template nesting lives in a
 * brace counter for the current embedded expression plus a stack of enclosing counters, and start
 * empties both.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The lexer of the Mongo shell's JavaScript: words and keywords, numbers, strings, template strings with their embedded
 * expressions, regular expressions (where an operand may start), comments and operators. Its state is 0 in code, 1 in the
 * text of a template string and 2 in an expression embedded in one.
 */
public class MongoJSLexer extends LexerBase {
  private static final int CODE = 0;
  private static final int TEMPLATE_TEXT = 1;
  private static final int TEMPLATE_EXPRESSION = 2;

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  private int myState;
  /** The braces open in the embedded expression being lexed. */
  private int myNestedBlocks;
  /** The open braces of the embedded expressions that enclose the current one. */
  private final Deque<Integer> myOuterBlocks = new ArrayDeque<>();
  /**
   * Type of the last token that was neither whitespace nor a comment; null before the first such
   * token, so a regular expression may begin the buffer.
   */
  private IElementType myLastSignificant;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myTokenStart = myTokenEnd = startOffset;
    myEnd = endOffset;
    myState = initialState;
    myNestedBlocks = 0;
    myOuterBlocks.clear();
    myLastSignificant = null;
    // Lexes the first token at once so getTokenType is meaningful right after start.
    advance();
  }

  @Override
  public int getState() {
    return myState;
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
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      // A null type marks the end of input; start and end stay equal at myEnd.
      myTokenType = null;
      return;
    }
    myTokenType = myState == TEMPLATE_TEXT ? templateText() : code();
    // Scanners can step past the range, e.g. a backslash as the last character of a string skips
    // two and leaves i at myEnd + 1, so the end is clipped here.
    myTokenEnd = Math.min(myTokenEnd, myEnd);
    if (myTokenType != JSElementTypes.WHITE_SPACE && !JSElementTypes.COMMENTS.contains(myTokenType)) myLastSignificant = myTokenType;
  }

  private char at(int i) {
    // Yields 0 past the end, so lookahead such as at(i + 1) needs no bounds checks and matches
    // none of the characters the scanners look for.
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private IElementType templateText() {
    int i = myTokenStart;
    char c = at(i);
    if (c == '`') {
      myTokenEnd = i + 1;
      // With no enclosing expression the template was top level and code resumes; otherwise the
      // enclosing expression resumes with its saved brace count.
      myState = myOuterBlocks.isEmpty() ? CODE : TEMPLATE_EXPRESSION;
      if (!myOuterBlocks.isEmpty()) myNestedBlocks = myOuterBlocks.pop();
      return JSElementTypes.BACKQUOTE;
    }
    if (c == '$' && at(i + 1) == '{') {
      myTokenEnd = i + 1;
      myState = TEMPLATE_EXPRESSION;
      // Trace for "${ {x:1} }": the '{' after '$' makes it 0, the inner '{' 1, the inner '}' drops
      // it back to 0 without ending, and the last '}' finds 0 and returns to text.
      myNestedBlocks = -1; // the '{' that follows opens the expression
      return JSElementTypes.DOLLAR;
    }
    // A backslash skips the next character, so an escaped backquote or "\${" stays inside the
    // text.
    while (i < myEnd && at(i) != '`' && !(at(i) == '$' && at(i + 1) == '{')) {
      i += at(i) == '\\' ? 2 : 1;
    }
    myTokenEnd = i;
    return JSElementTypes.STRING_TEMPLATE_PART;
  }

  private IElementType code() {
    int i = myTokenStart;
    char c = at(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      myTokenEnd = i;
      return JSElementTypes.WHITE_SPACE;
    }
    if (c == '/' && at(i + 1) == '/') {
      while (i < myEnd && at(i) != '\n' && at(i) != '\r') i++;
      myTokenEnd = i;
      return JSElementTypes.END_OF_LINE_COMMENT;
    }
    if (c == '/' && at(i + 1) == '*') {
      boolean doc = at(i + 2) == '*' && at(i + 3) != '/';
      int close = indexOf("*/", i + 2);
      myTokenEnd = close < 0 ? myEnd : close + 2;
      return doc ? JSElementTypes.DOC_COMMENT : JSElementTypes.C_STYLE_COMMENT;
    }
    if (c == '/' && mayStartOperand()) {
      int end = regexpEnd(i + 1);
      // When no closing slash comes before the line ends, the slash falls through to the later
      // cases.
      if (end > 0) {
        myTokenEnd = end;
        return JSElementTypes.REGEXP_LITERAL;
      }
    }
    if (c == '"' || c == '\'') {
      i++;
      while (i < myEnd && at(i) != c && at(i) != '\n') i += at(i) == '\\' ? 2 : 1;
      myTokenEnd = at(i) == c ? i + 1 : Math.min(i, myEnd);
      return JSElementTypes.STRING_LITERAL;
    }
    if (c == '`') {
      // Only a template opened inside an embedded expression saves a count, so an empty stack
      // means the outermost template.
      if (myState == TEMPLATE_EXPRESSION) myOuterBlocks.push(myNestedBlocks);
      myState = TEMPLATE_TEXT;
      myTokenEnd = i + 1;
      return JSElementTypes.BACKQUOTE;
    }
    // Also accepts a number that starts with a dot, as in ".5".
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      myTokenEnd = numberEnd(i);
      return JSElementTypes.NUMERIC_LITERAL;
    }
    if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(at(i))) i++;
      myTokenEnd = i;
      IElementType keyword = JSElementTypes.KEYWORDS_BY_TEXT.get(myBuffer.subSequence(myTokenStart, i).toString());
      // after a dot a word is a member's name
      return keyword != null && myLastSignificant != JSElementTypes.DOT ? keyword : JSElementTypes.IDENTIFIER;
    }
    // Braces are counted only inside an embedded expression; a '{' is counted and still lexed by
    // the operator table below.
    if (myState == TEMPLATE_EXPRESSION) {
      if (c == '{') {
        myNestedBlocks++;
      }
      else if (c == '}' && myNestedBlocks-- == 0) {
        myState = TEMPLATE_TEXT;
        myNestedBlocks = 0;
        myTokenEnd = i + 1;
        return JSElementTypes.RBRACE;
      }
    }
    for (int k = 0; k < JSElementTypes.OPERATOR_TEXTS.length; k++) {
      String text = JSElementTypes.OPERATOR_TEXTS[k];
      // '?.' before a digit is '?' and a number ('a?.5:1')
      if (startsWith(text, i) && !(text.equals("?.") && Character.isDigit(at(i + 2)))) {
        myTokenEnd = i + text.length();
        return JSElementTypes.OPERATOR_TYPES[k];
      }
    }
    // A character that starts no known token becomes a one-character bad token.
    myTokenEnd = i + 1;
    return JSElementTypes.BAD_CHARACTER;
  }

  /** Whether an operand (and so a regular expression) may start after the token before. */
  private boolean mayStartOperand() {
    // After a token that ends a value a slash divides, as in "a / b"; after an operator or at the
    // start it opens a regular expression, as in "x = /ab/g".
    IElementType last = myLastSignificant;
    return last == null || !(last == JSElementTypes.IDENTIFIER || last == JSElementTypes.NUMERIC_LITERAL ||
                             last == JSElementTypes.STRING_LITERAL || last == JSElementTypes.REGEXP_LITERAL ||
                             last == JSElementTypes.RPAR || last == JSElementTypes.RBRACKET || last == JSElementTypes.RBRACE ||
                             last == JSElementTypes.BACKQUOTE || last == JSElementTypes.PLUSPLUS || last == JSElementTypes.MINUSMINUS ||
                             last == JSElementTypes.THIS_KEYWORD || last == JSElementTypes.SUPER_KEYWORD ||
                             last == JSElementTypes.TRUE_KEYWORD || last == JSElementTypes.FALSE_KEYWORD ||
                             last == JSElementTypes.NULL_KEYWORD || JSElementTypes.CONTEXTUAL_KEYWORDS.contains(last));
  }

  /** The end of a regular expression whose body starts at the offset, with its flags; -1 where the line ends first. */
  private int regexpEnd(int i) {
    // Set between '[' and ']' so a slash in a class, as in /[/]/, does not end the expression.
    boolean inClass = false;
    while (i < myEnd) {
      char c = at(i);
      if (c == '\n' || c == '\r') return -1;
      if (c == '\\') {
        i += 2;
        continue;
      }
      if (c == '[') {
        inClass = true;
      }
      else if (c == ']') {
        inClass = false;
      }
      else if (c == '/' && !inClass) {
        i++;
        while (i < myEnd && "dgimsuvy".indexOf(at(i)) >= 0) i++;
        return i;
      }
      i++;
    }
    return -1;
  }

  private int numberEnd(int i) {
    // After a 0x, 0o or 0b prefix every following letter, digit or underscore is taken into the
    // number.
    if (at(i) == '0' && "xXoObB".indexOf(at(i + 1)) >= 0 && at(i + 1) != 0) {
      i += 2;
      while (i < myEnd && (Character.isLetterOrDigit(at(i)) || at(i) == '_')) i++;
      return i;
    }
    while (i < myEnd && (Character.isDigit(at(i)) || at(i) == '_')) i++;
    if (at(i) == '.' && at(i + 1) != '.') {
      i++;
      while (i < myEnd && (Character.isDigit(at(i)) || at(i) == '_')) i++;
    }
    // An exponent needs a digit, or a sign and a digit, after the 'e': "2e+5" takes all four
    // characters, while in "2e" the 'e' is left for the next token.
    if ((at(i) == 'e' || at(i) == 'E') &&
        (Character.isDigit(at(i + 1)) || (at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))) {
      i += 2;
      while (i < myEnd && Character.isDigit(at(i))) i++;
    }
    // A trailing 'n' marks a BigInt literal.
    if (at(i) == 'n') i++;
    return i;
  }

  private boolean startsWith(String text, int i) {
    // Text that would run past the range end never matches.
    if (i + text.length() > myEnd) return false;
    for (int k = 0; k < text.length(); k++) {
      if (myBuffer.charAt(i + k) != text.charAt(k)) return false;
    }
    return true;
  }

  private int indexOf(String text, int from) {
    for (int i = from; i + text.length() <= myEnd; i++) {
      if (startsWith(text, i)) return i;
    }
    return -1;
  }
}
