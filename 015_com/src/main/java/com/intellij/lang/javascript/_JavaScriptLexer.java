package com.intellij.lang.javascript;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The lexer of JavaScript and its dialects: words and keywords, numbers, strings, template strings with their embedded
 * expressions, regular expressions (where an operand may start), comments and operators; in the dialects with JSX, its
 * elements (where an operand may start) as the host's XML tokens, with JavaScript again in their braces. Its state is 0 in code,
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
  /** In JSX: the elements being lexed (innermost first) and, above them, the brace counts of the expressions embedded in them. */
  private final Deque<Object> myJsx = new ArrayDeque<>();

  /** A JSX element being lexed: how many of its elements are open, and whether the lexer is in a tag (else in content). */
  private static final class Jsx {
    int depth;
    boolean inTag = true;
    boolean endTag;
    char quote;
  }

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
    myJsx.clear();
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
    IElementType type = myJsx.peek() instanceof Jsx ? jsx((Jsx)myJsx.peek()) : myState == TEMPLATE_TEXT ? templateText() : code();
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
    if (myJsx.peek() instanceof int[] braces && (c == '{' && ++braces[0] > 0 || c == '}' && braces[0]-- == 0)) {
      if (braces[0] < 0) myJsx.pop(); // the brace that closes an expression embedded in JSX
      myTokenEnd = i + 1;
      return c == '{' ? JSTokenTypes.LBRACE : JSTokenTypes.RBRACE;
    }
    // in the dialects with JSX, a tag starts where an operand may
    if (c == '<' && myOptionHolder.isJSX() && mayStartOperand() && (Character.isJavaIdentifierStart(at(i + 1)) || at(i + 1) == '>') &&
        !(myOptionHolder.isTypeScript && startsTypeParameters(i + 1))) {
      myJsx.push(new Jsx());
      myTokenEnd = i + 1;
      return JSTokenTypes.XML_START_TAG_START;
    }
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

  /** A token of JSX: in a tag its names, '=', quoted values and the ends; in content text, tags and embedded expressions. */
  private IElementType jsx(Jsx jsx) {
    int i = myTokenStart;
    char c = at(i);
    if (jsx.inTag && jsx.quote != 0) {
      if (c == jsx.quote) {
        jsx.quote = 0;
        myTokenEnd = i + 1;
        return XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER;
      }
      while (i < myEnd && at(i) != jsx.quote) i++;
      myTokenEnd = i;
      return JSTokenTypes.XML_ATTR_VALUE;
    }
    if (c == '{') {
      myJsx.push(new int[1]);
      myTokenEnd = i + 1;
      return JSTokenTypes.LBRACE;
    }
    if (jsx.inTag) {
      if (Character.isWhitespace(c)) {
        while (i < myEnd && Character.isWhitespace(at(i))) i++;
        myTokenEnd = i;
        return JSTokenTypes.WHITE_SPACE;
      }
      boolean empty = c == '/' && at(i + 1) == '>';
      if (empty || c == '>') {
        myTokenEnd = i + (empty ? 2 : 1);
        // a start tag opens an element, an end tag closes one; the JSX ends with its outermost element
        jsx.depth += empty ? 0 : jsx.endTag ? -1 : 1;
        jsx.inTag = false;
        if (jsx.depth == 0) myJsx.pop();
        return empty ? JSTokenTypes.XML_EMPTY_TAG_END : JSTokenTypes.XML_TAG_END;
      }
      if (c == '=') {
        myTokenEnd = i + 1;
        return JSTokenTypes.XML_ATTR_EQUAL;
      }
      if (c == '"' || c == '\'') {
        jsx.quote = c;
        myTokenEnd = i + 1;
        return XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER;
      }
      if (Character.isJavaIdentifierStart(c)) {
        while (i < myEnd && (Character.isJavaIdentifierPart(at(i)) || ".-:".indexOf(at(i)) >= 0)) i++;
        myTokenEnd = i;
        return myLastSignificant == JSTokenTypes.XML_START_TAG_START || myLastSignificant == JSTokenTypes.XML_END_TAG_START
               ? JSTokenTypes.XML_TAG_NAME : JSTokenTypes.XML_NAME;
      }
      myTokenEnd = i + 1;
      return JSTokenTypes.BAD_CHARACTER;
    }
    if (c == '<') {
      jsx.inTag = true;
      jsx.endTag = at(i + 1) == '/';
      myTokenEnd = i + (jsx.endTag ? 2 : 1);
      return jsx.endTag ? JSTokenTypes.XML_END_TAG_START : JSTokenTypes.XML_START_TAG_START;
    }
    while (i < myEnd && Character.isWhitespace(at(i))) i++;
    if (i > myTokenStart) {
      myTokenEnd = i;
      return JSTokenTypes.WHITE_SPACE;
    }
    while (i < myEnd && at(i) != '<' && at(i) != '{') i++;
    while (Character.isWhitespace(at(i - 1))) i--;
    myTokenEnd = i;
    return XmlTokenType.XML_DATA_CHARACTERS;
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

  /** In TSX, '<T,' and '<T extends U' open a generic arrow's type parameters (as the parser's arrow check reads them), not a tag. */
  private boolean startsTypeParameters(int i) {
    while (i < myEnd && Character.isJavaIdentifierPart(at(i))) i++;
    while (Character.isWhitespace(at(i))) i++;
    if (at(i) == ',') return true;
    if (!startsWith("extends", i) || Character.isJavaIdentifierPart(at(i + 7))) return false;
    for (i += 7; Character.isWhitespace(at(i)); ) i++;
    return at(i) != '=' && at(i) != '>';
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
