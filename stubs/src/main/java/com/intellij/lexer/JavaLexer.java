// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits Java text into tokens: white space, comments (a documentation comment is one token), names, keywords,
 * number, character and string literals (text blocks too) and operators (the longest that matches).
 */
public class JavaLexer extends LexerBase {
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();
  private static final Map<String, IElementType> OPERATORS = new HashMap<>();

  static {
    KEYWORDS.put("abstract", JavaTokenType.ABSTRACT_KEYWORD);
    KEYWORDS.put("assert", JavaTokenType.ASSERT_KEYWORD);
    KEYWORDS.put("boolean", JavaTokenType.BOOLEAN_KEYWORD);
    KEYWORDS.put("break", JavaTokenType.BREAK_KEYWORD);
    KEYWORDS.put("byte", JavaTokenType.BYTE_KEYWORD);
    KEYWORDS.put("case", JavaTokenType.CASE_KEYWORD);
    KEYWORDS.put("catch", JavaTokenType.CATCH_KEYWORD);
    KEYWORDS.put("char", JavaTokenType.CHAR_KEYWORD);
    KEYWORDS.put("class", JavaTokenType.CLASS_KEYWORD);
    KEYWORDS.put("const", JavaTokenType.CONST_KEYWORD);
    KEYWORDS.put("continue", JavaTokenType.CONTINUE_KEYWORD);
    KEYWORDS.put("default", JavaTokenType.DEFAULT_KEYWORD);
    KEYWORDS.put("do", JavaTokenType.DO_KEYWORD);
    KEYWORDS.put("double", JavaTokenType.DOUBLE_KEYWORD);
    KEYWORDS.put("else", JavaTokenType.ELSE_KEYWORD);
    KEYWORDS.put("enum", JavaTokenType.ENUM_KEYWORD);
    KEYWORDS.put("extends", JavaTokenType.EXTENDS_KEYWORD);
    KEYWORDS.put("final", JavaTokenType.FINAL_KEYWORD);
    KEYWORDS.put("finally", JavaTokenType.FINALLY_KEYWORD);
    KEYWORDS.put("float", JavaTokenType.FLOAT_KEYWORD);
    KEYWORDS.put("for", JavaTokenType.FOR_KEYWORD);
    KEYWORDS.put("goto", JavaTokenType.GOTO_KEYWORD);
    KEYWORDS.put("if", JavaTokenType.IF_KEYWORD);
    KEYWORDS.put("implements", JavaTokenType.IMPLEMENTS_KEYWORD);
    KEYWORDS.put("import", JavaTokenType.IMPORT_KEYWORD);
    KEYWORDS.put("instanceof", JavaTokenType.INSTANCEOF_KEYWORD);
    KEYWORDS.put("int", JavaTokenType.INT_KEYWORD);
    KEYWORDS.put("interface", JavaTokenType.INTERFACE_KEYWORD);
    KEYWORDS.put("long", JavaTokenType.LONG_KEYWORD);
    KEYWORDS.put("native", JavaTokenType.NATIVE_KEYWORD);
    KEYWORDS.put("new", JavaTokenType.NEW_KEYWORD);
    KEYWORDS.put("package", JavaTokenType.PACKAGE_KEYWORD);
    KEYWORDS.put("private", JavaTokenType.PRIVATE_KEYWORD);
    KEYWORDS.put("protected", JavaTokenType.PROTECTED_KEYWORD);
    KEYWORDS.put("public", JavaTokenType.PUBLIC_KEYWORD);
    KEYWORDS.put("return", JavaTokenType.RETURN_KEYWORD);
    KEYWORDS.put("short", JavaTokenType.SHORT_KEYWORD);
    KEYWORDS.put("static", JavaTokenType.STATIC_KEYWORD);
    KEYWORDS.put("strictfp", JavaTokenType.STRICTFP_KEYWORD);
    KEYWORDS.put("super", JavaTokenType.SUPER_KEYWORD);
    KEYWORDS.put("switch", JavaTokenType.SWITCH_KEYWORD);
    KEYWORDS.put("synchronized", JavaTokenType.SYNCHRONIZED_KEYWORD);
    KEYWORDS.put("this", JavaTokenType.THIS_KEYWORD);
    KEYWORDS.put("throw", JavaTokenType.THROW_KEYWORD);
    KEYWORDS.put("throws", JavaTokenType.THROWS_KEYWORD);
    KEYWORDS.put("transient", JavaTokenType.TRANSIENT_KEYWORD);
    KEYWORDS.put("try", JavaTokenType.TRY_KEYWORD);
    KEYWORDS.put("void", JavaTokenType.VOID_KEYWORD);
    KEYWORDS.put("volatile", JavaTokenType.VOLATILE_KEYWORD);
    KEYWORDS.put("while", JavaTokenType.WHILE_KEYWORD);
    KEYWORDS.put("true", JavaTokenType.TRUE_KEYWORD);
    KEYWORDS.put("false", JavaTokenType.FALSE_KEYWORD);
    KEYWORDS.put("null", JavaTokenType.NULL_KEYWORD);
    OPERATORS.put("(", JavaTokenType.LPARENTH);
    OPERATORS.put(")", JavaTokenType.RPARENTH);
    OPERATORS.put("{", JavaTokenType.LBRACE);
    OPERATORS.put("}", JavaTokenType.RBRACE);
    OPERATORS.put("[", JavaTokenType.LBRACKET);
    OPERATORS.put("]", JavaTokenType.RBRACKET);
    OPERATORS.put(";", JavaTokenType.SEMICOLON);
    OPERATORS.put(",", JavaTokenType.COMMA);
    OPERATORS.put(".", JavaTokenType.DOT);
    OPERATORS.put("...", JavaTokenType.ELLIPSIS);
    OPERATORS.put("@", JavaTokenType.AT);
    OPERATORS.put("=", JavaTokenType.EQ);
    OPERATORS.put(">", JavaTokenType.GT);
    OPERATORS.put("<", JavaTokenType.LT);
    OPERATORS.put("!", JavaTokenType.EXCL);
    OPERATORS.put("~", JavaTokenType.TILDE);
    OPERATORS.put("?", JavaTokenType.QUEST);
    OPERATORS.put(":", JavaTokenType.COLON);
    OPERATORS.put("::", JavaTokenType.DOUBLE_COLON);
    OPERATORS.put("->", JavaTokenType.ARROW);
    OPERATORS.put("==", JavaTokenType.EQEQ);
    OPERATORS.put("<=", JavaTokenType.LE);
    OPERATORS.put(">=", JavaTokenType.GE);
    OPERATORS.put("!=", JavaTokenType.NE);
    OPERATORS.put("&&", JavaTokenType.ANDAND);
    OPERATORS.put("||", JavaTokenType.OROR);
    OPERATORS.put("++", JavaTokenType.PLUSPLUS);
    OPERATORS.put("--", JavaTokenType.MINUSMINUS);
    OPERATORS.put("+", JavaTokenType.PLUS);
    OPERATORS.put("-", JavaTokenType.MINUS);
    OPERATORS.put("*", JavaTokenType.ASTERISK);
    OPERATORS.put("/", JavaTokenType.DIV);
    OPERATORS.put("&", JavaTokenType.AND);
    OPERATORS.put("|", JavaTokenType.OR);
    OPERATORS.put("^", JavaTokenType.XOR);
    OPERATORS.put("%", JavaTokenType.PERC);
    OPERATORS.put("+=", JavaTokenType.PLUSEQ);
    OPERATORS.put("-=", JavaTokenType.MINUSEQ);
    OPERATORS.put("*=", JavaTokenType.ASTERISKEQ);
    OPERATORS.put("/=", JavaTokenType.DIVEQ);
    OPERATORS.put("&=", JavaTokenType.ANDEQ);
    OPERATORS.put("|=", JavaTokenType.OREQ);
    OPERATORS.put("^=", JavaTokenType.XOREQ);
    OPERATORS.put("%=", JavaTokenType.PERCEQ);
    OPERATORS.put("<<", JavaTokenType.LTLT);
    OPERATORS.put("<<=", JavaTokenType.LTLTEQ);
    OPERATORS.put(">>=", JavaTokenType.GTGTEQ);
    OPERATORS.put(">>>=", JavaTokenType.GTGTGTEQ);
  }

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;

  /**
   * The level is ignored, so every word in KEYWORDS, assert and enum included, lexes as a keyword
   * at any level; the platform's lexer reads those two as identifiers at levels that predate them.
   */
  public JavaLexer(LanguageLevel level) {
  }

  /** Whether the word is a Java keyword. */
  public static boolean isKeyword(String word, LanguageLevel level) {
    // Ignores the level too, where the platform's version answers false for assert below 1.4 and
    // enum below 5.
    return KEYWORDS.containsKey(word);
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    return 0;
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
  public void advance() {
    myStart = myTokenEnd;
    if (myStart >= myEnd) {
      myType = null;
      return;
    }
    int i = myStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      set(JavaTokenType.WHITE_SPACE, i);
    }
    else if (startsWith(i, "//")) {
      while (i < myEnd && myBuffer.charAt(i) != '\n' && myBuffer.charAt(i) != '\r') i++;
      set(JavaTokenType.END_OF_LINE_COMMENT, i);
    }
    else if (startsWith(i, "/*")) {
      boolean doc = startsWith(i, "/**") && !startsWith(i, "/**/");
      int close = indexOf("*/", i + 2);
      set(doc ? JavaDocElementType.DOC_COMMENT : JavaTokenType.C_STYLE_COMMENT, close < 0 ? myEnd : close + 2);
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(myBuffer.charAt(i))) i++;
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(myStart, i).toString());
      set(keyword != null ? keyword : JavaTokenType.IDENTIFIER, i);
    }
    else if (Character.isDigit(c) || c == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
      number(i);
    }
    else if (startsWith(i, "\"\"\"")) {
      int close = indexOf("\"\"\"", i + 3);
      set(JavaTokenType.TEXT_BLOCK_LITERAL, close < 0 ? myEnd : close + 3);
    }
    else if (c == '"' || c == '\'') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') i += myBuffer.charAt(i) == '\\' ? 2 : 1;
      set(c == '"' ? JavaTokenType.STRING_LITERAL : JavaTokenType.CHARACTER_LITERAL, Math.min(myEnd, i + 1));
    }
    else {
      for (int length = 4; length > 0; length--) {
        if (i + length > myEnd) continue;
        IElementType operator = OPERATORS.get(myBuffer.subSequence(i, i + length).toString());
        if (operator != null) {
          set(operator, i + length);
          return;
        }
      }
      set(JavaTokenType.BAD_CHARACTER, i + 1);
    }
  }

  private void number(int i) {
    boolean floating = false;
    // In hex and binary literals this letter loop also takes an L suffix, so 0x1FL comes out as
    // one INTEGER_LITERAL where the platform's lexer gives LONG_LITERAL, and a hex float such as
    // 0x1p3 comes out as INTEGER_LITERAL, not DOUBLE_LITERAL.
    if (startsWith(i, "0x") || startsWith(i, "0X") || startsWith(i, "0b") || startsWith(i, "0B")) {
      i += 2;
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_')) i++;
    }
    else {
      while (i < myEnd) {
        char ch = myBuffer.charAt(i);
        if (Character.isDigit(ch) || ch == '_') i++;
        else if (ch == '.' && !floating && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
          floating = true;
          i++;
        }
        else if ((ch == 'e' || ch == 'E') && i + 1 < myEnd) {
          floating = true;
          i++;
          if (myBuffer.charAt(i) == '+' || myBuffer.charAt(i) == '-') i++;
        }
        else break;
      }
    }
    char suffix = i < myEnd ? Character.toLowerCase(myBuffer.charAt(i)) : ' ';
    IElementType type = floating ? JavaTokenType.DOUBLE_LITERAL : JavaTokenType.INTEGER_LITERAL;
    if (suffix == 'l') type = JavaTokenType.LONG_LITERAL;
    else if (suffix == 'f') type = JavaTokenType.FLOAT_LITERAL;
    else if (suffix == 'd') type = JavaTokenType.DOUBLE_LITERAL;
    set(type, suffix == 'l' || suffix == 'f' || suffix == 'd' ? i + 1 : i);
  }

  private void set(IElementType type, int end) {
    myType = type;
    myTokenEnd = end;
  }

  private boolean startsWith(int i, String s) {
    return i + s.length() <= myEnd && myBuffer.subSequence(i, i + s.length()).toString().equals(s);
  }

  private int indexOf(String s, int from) {
    for (int i = from; i + s.length() <= myEnd; i++) {
      if (startsWith(i, s)) return i;
    }
    return -1;
  }
}
