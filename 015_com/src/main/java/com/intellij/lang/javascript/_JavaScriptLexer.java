package com.intellij.lang.javascript;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The lexer of JavaScript and its dialects: words and keywords, numbers, strings, template strings with their embedded
 * expressions, regular expressions (where an operand may start), comments and operators. Its state is 0 in code,
 * 1 in the text of a template string and 2 in an expression embedded in one; the nested block count is the number of
 * braces open in that expression.
 */
public class _JavaScriptLexer implements FlexLexer {
  private static final int CODE = 0;
  private static final int TEMPLATE_TEXT = 1;
  private static final int TEMPLATE_EXPRESSION = 2;

  private final DialectOptionHolder myOptionHolder;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private int myNestedBlocks;
  /** The open braces of the embedded expressions that enclose the current one. */
  private final Deque<Integer> myOuterBlocks = new ArrayDeque<>();
  private IElementType myLastSignificant;

  public _JavaScriptLexer(DialectOptionHolder optionHolder) {
    myOptionHolder = optionHolder;
  }

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myBuffer = buffer;
    myTokenStart = myTokenEnd = start;
    myEnd = end;
    myState = initialState;
    myNestedBlocks = 0;
    myOuterBlocks.clear();
    myLastSignificant = null;
  }

  /** Sets the nested block count (the lexer's state carries it beside its own). */
  public void clearState(int nestedBlocks) {
    myNestedBlocks = nestedBlocks;
  }

  public int getNestedBlocksCount() {
    return myNestedBlocks;
  }

  @Override
  public void yybegin(int state) {
    myState = state;
  }

  @Override
  public int yystate() {
    return myState;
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
  public IElementType advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) return null;
    IElementType type = myState == TEMPLATE_TEXT ? templateText() : code();
    myTokenEnd = Math.min(myTokenEnd, myEnd);
    if (type != JSTokenTypes.WHITE_SPACE && !JSTokenTypes.COMMENTS.contains(type)) myLastSignificant = type;
    return type;
  }

  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private IElementType templateText() {
    int i = myTokenStart;
    char c = at(i);
    if (c == '`') {
      myTokenEnd = i + 1;
      myState = myOuterBlocks.isEmpty() ? CODE : TEMPLATE_EXPRESSION;
      if (!myOuterBlocks.isEmpty()) myNestedBlocks = myOuterBlocks.pop();
      return JSTokenTypes.BACKQUOTE;
    }
    if (c == '$' && at(i + 1) == '{') {
      myTokenEnd = i + 1;
      myState = TEMPLATE_EXPRESSION;
      myNestedBlocks = -1; // the '{' that follows opens the expression
      return JSTokenTypes.DOLLAR;
    }
    while (i < myEnd && at(i) != '`' && !(at(i) == '$' && at(i + 1) == '{')) {
      i += at(i) == '\\' ? 2 : 1;
    }
    myTokenEnd = i;
    return JSTokenTypes.STRING_TEMPLATE_PART;
  }

  private IElementType code() {
    int i = myTokenStart;
    char c = at(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      myTokenEnd = i;
      return JSTokenTypes.WHITE_SPACE;
    }
    if (c == '/' && at(i + 1) == '/') {
      while (i < myEnd && at(i) != '\n' && at(i) != '\r') i++;
      myTokenEnd = i;
      return JSTokenTypes.END_OF_LINE_COMMENT;
    }
    if (c == '/' && at(i + 1) == '*') {
      boolean doc = at(i + 2) == '*' && at(i + 3) != '/';
      int close = indexOf("*/", i + 2);
      myTokenEnd = close < 0 ? myEnd : close + 2;
      return doc ? JSTokenTypes.DOC_COMMENT : JSTokenTypes.C_STYLE_COMMENT;
    }
    if (c == '/' && mayStartOperand() && JSLexerUtil.shouldLexRegex(this, false, myBuffer)) {
      int end = regexpEnd(i + 1);
      if (end > 0) {
        myTokenEnd = end;
        return JSTokenTypes.REGEXP_LITERAL;
      }
    }
    if (c == '"' || c == '\'') {
      i++;
      while (i < myEnd && at(i) != c && at(i) != '\n') i += at(i) == '\\' ? 2 : 1;
      myTokenEnd = at(i) == c ? i + 1 : i;
      return JSTokenTypes.STRING_LITERAL;
    }
    if (c == '`') {
      if (myState == TEMPLATE_EXPRESSION) myOuterBlocks.push(myNestedBlocks);
      myState = TEMPLATE_TEXT;
      myTokenEnd = i + 1;
      return JSTokenTypes.BACKQUOTE;
    }
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      myTokenEnd = numberEnd(i);
      return JSTokenTypes.NUMERIC_LITERAL;
    }
    if (Character.isJavaIdentifierStart(c) || c == '\\' && at(i + 1) == 'u') {
      while (i < myEnd && (Character.isJavaIdentifierPart(at(i)) || at(i) == '\\' && at(i + 1) == 'u')) i += at(i) == '\\' ? 2 : 1;
      myTokenEnd = i;
      IElementType keyword = JSTokenTypes.KEYWORDS_BY_TEXT.get(myBuffer.subSequence(myTokenStart, i).toString());
      return keyword != null ? keyword : JSTokenTypes.IDENTIFIER;
    }
    if (c == '{' && myState == TEMPLATE_EXPRESSION) myNestedBlocks++;
    if (c == '}' && myState == TEMPLATE_EXPRESSION && myNestedBlocks-- == 0) {
      myState = TEMPLATE_TEXT;
      myNestedBlocks = 0;
      myTokenEnd = i + 1;
      return JSTokenTypes.RBRACE;
    }
    for (int k = 0; k < JSTokenTypes.OPERATOR_TEXTS.length; k++) {
      String text = JSTokenTypes.OPERATOR_TEXTS[k];
      // the typed dialects leave '>' alone, so that nested type argument lists close one at a time
      if (startsWith(text, i) && !(text.equals("?.") && Character.isDigit(at(i + 2))) &&
          !(text.length() > 1 && text.charAt(0) == '>' && (myOptionHolder.isTypeScript || myOptionHolder.isFlow))) {
        myTokenEnd = i + text.length();
        return JSTokenTypes.OPERATOR_TYPES[k];
      }
    }
    myTokenEnd = i + 1;
    return JSTokenTypes.BAD_CHARACTER;
  }

  /** Whether an operand (and so a regular expression) may start after the token before. */
  private boolean mayStartOperand() {
    IElementType last = myLastSignificant;
    return last == null || !(last == JSTokenTypes.IDENTIFIER || last == JSTokenTypes.NUMERIC_LITERAL || last == JSTokenTypes.STRING_LITERAL ||
                             last == JSTokenTypes.REGEXP_LITERAL || last == JSTokenTypes.RPAR || last == JSTokenTypes.RBRACKET ||
                             last == JSTokenTypes.RBRACE || last == JSTokenTypes.BACKQUOTE || last == JSTokenTypes.PLUSPLUS ||
                             last == JSTokenTypes.MINUSMINUS || last == JSTokenTypes.THIS_KEYWORD || last == JSTokenTypes.SUPER_KEYWORD ||
                             last == JSTokenTypes.TRUE_KEYWORD || last == JSTokenTypes.FALSE_KEYWORD || last == JSTokenTypes.NULL_KEYWORD ||
                             JSTokenTypes.CONTEXTUAL_KEYWORDS.contains(last));
  }

  /** The end of a regular expression whose body starts at the offset, with its flags (the letters dgimsuvy); -1 where the line ends first. */
  private int regexpEnd(int i) {
    boolean inClass = false;
    while (i < myEnd) {
      char c = at(i);
      if (c == '\n' || c == '\r') return -1;
      if (c == '\\') {
        i += 2;
        continue;
      }
      if (c == '[') inClass = true;
      else if (c == ']') inClass = false;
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
    if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || (at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))) {
      i += 2;
      while (i < myEnd && Character.isDigit(at(i))) i++;
    }
    if (at(i) == 'n') i++;
    return i;
  }

  private boolean startsWith(String text, int i) {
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
