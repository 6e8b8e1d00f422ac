package com.intellij.spring.el.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

import static com.intellij.spring.el.lexer.SpringELTokenType.*;

/**
 * Splits SpEL text into its tokens: the template delimiters {@code #{}, {@code ${} and the {@code }} that closes
 * them, white space, names and the word operators, numbers, quoted strings and the symbol operators.
 */
public class SpringELLexer extends LexerBase {
  private static final Map<String, IElementType> KEYWORDS = Map.ofEntries(
    Map.entry("true", SPEL_TRUE), Map.entry("false", SPEL_FALSE), Map.entry("null", SPEL_NULL),
    Map.entry("div", SPEL_DIV), Map.entry("mod", SPEL_MOD), Map.entry("and", SPEL_AND), Map.entry("or", SPEL_OR),
    Map.entry("not", SPEL_NOT_KEYWORD), Map.entry("eq", SPEL_EQ), Map.entry("ne", SPEL_NE), Map.entry("lt", SPEL_LT),
    Map.entry("gt", SPEL_GT), Map.entry("le", SPEL_LE), Map.entry("ge", SPEL_GE), Map.entry("matches", SPEL_MATCHES),
    Map.entry("instanceof", SPEL_INSTANCEOF), Map.entry("new", SPEL_NEW), Map.entry("between", SPEL_BETWEEN));

  /** The longer symbols first, so that each matches before its prefix. */
  private static final String[][] SYMBOLS = {
    {"?.", "SAFE"}, {".?", "SEL"}, {".!", "PROJ"}, {".^", "FIRST"}, {".$", "LAST"}, {"?:", "ELVIS"}, {"==", "EQ"},
    {"!=", "NE"}, {"<=", "LE"}, {">=", "GE"}, {"&&", "ANDAND"}, {"||", "OROR"}, {"++", "INC"}, {"--", "DEC"}};
  private static final Map<String, IElementType> SYMBOL_TYPES = Map.ofEntries(
    Map.entry("SAFE", SPEL_SAFE_NAVIGATION), Map.entry("SEL", SPEL_SELECTION), Map.entry("PROJ", SPEL_PROJECTION),
    Map.entry("FIRST", SPEL_FIRST_MATCHING), Map.entry("LAST", SPEL_LAST_MATCHING), Map.entry("ELVIS", SPEL_ELVIS),
    Map.entry("EQ", SPEL_EQUAL), Map.entry("NE", SPEL_NOT_EQUAL), Map.entry("LE", SPEL_LESS_OR_EQUAL),
    Map.entry("GE", SPEL_GREATER_OR_EQUAL), Map.entry("ANDAND", SPEL_AND_AND), Map.entry("OROR", SPEL_OR_OR),
    Map.entry("INC", SPEL_INC), Map.entry("DEC", SPEL_DEC));
  private static final Map<Character, IElementType> CHARS = Map.ofEntries(
    Map.entry('.', SPEL_DOT), Map.entry(',', SPEL_COMMA), Map.entry('?', SPEL_QUEST), Map.entry(':', SPEL_COLON),
    Map.entry('=', SPEL_ASSIGNMENT), Map.entry('+', SPEL_PLUS), Map.entry('-', SPEL_MINUS), Map.entry('*', SPEL_MULTIPLY),
    Map.entry('/', SPEL_DIVISION), Map.entry('%', SPEL_MODULO), Map.entry('^', SPEL_POWER), Map.entry('(', SPEL_LPARENTH),
    Map.entry(')', SPEL_RPARENTH), Map.entry('[', SPEL_LBRACKET), Map.entry(']', SPEL_RBRACKET), Map.entry('<', SPEL_LESS),
    Map.entry('>', SPEL_GREATER), Map.entry('!', SPEL_NOT), Map.entry('@', SPEL_BEAN_PREFIX), Map.entry('#', SPEL_VARIABLE_PREFIX));

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  /** Open braces in the current template, counting its own; 0 outside templates. */
  private int myDepth;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myDepth = initialState;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    return myDepth;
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
      finish(i, SPEL_WHITESPACE);
    }
    else if ((c == '#' || c == '$') && at(i + 1) == '{') {
      myDepth++;
      finish(i + 2, c == '#' ? SPEL_EL_SHEBANG_START : SPEL_EL_START);
    }
    else if (c == '{') {
      if (myDepth > 0) myDepth++;
      finish(i + 1, SPEL_L_CURLY);
    }
    else if (c == '}') {
      finish(i + 1, myDepth == 1 ? SPEL_EL_END : SPEL_R_CURLY);
      if (myDepth > 0) myDepth--;
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < myEnd && Character.isJavaIdentifierPart(at(i))) i++;
      String word = myBuffer.subSequence(myTokenStart, i).toString();
      IElementType keyword = KEYWORDS.get(word.toLowerCase());
      int next = i;
      while (next < myEnd && Character.isWhitespace(at(next))) next++;
      finish(i, keyword != null ? keyword : word.equals("T") && at(next) == '(' ? SPEL_TYPE : SPEL_IDENTIFIER);
    }
    else if (Character.isDigit(c)) {
      while (Character.isDigit(at(i))) i++;
      boolean floating = false;
      if (at(i) == '.' && Character.isDigit(at(i + 1))) {
        floating = true;
        i++;
        while (Character.isDigit(at(i))) i++;
      }
      if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || (at(i + 1) == '-' || at(i + 1) == '+') && Character.isDigit(at(i + 2)))) {
        floating = true;
        i += 2;
        while (Character.isDigit(at(i))) i++;
      }
      if ("fFdD".indexOf(at(i)) >= 0 && at(i) != 0) {
        floating = true;
        i++;
      }
      else if (!floating && (at(i) == 'l' || at(i) == 'L')) {
        i++;
      }
      finish(i, floating ? SPEL_FLOATING_POINT_LITERAL : SPEL_INTEGER_LITERAL);
    }
    else if (c == '\'' || c == '"') {
      i++;
      while (i < myEnd) {
        if (at(i) == c) {
          if (at(i + 1) == c) {
            i += 2; // a doubled quote stands for one
            continue;
          }
          i++;
          break;
        }
        i++;
      }
      finish(i, SPEL_STRING_LITERAL);
    }
    else {
      for (String[] symbol : SYMBOLS) {
        if (startsWith(i, symbol[0])) {
          finish(i + symbol[0].length(), SYMBOL_TYPES.get(symbol[1]));
          return;
        }
      }
      IElementType type = CHARS.get(c);
      finish(i + 1, type != null ? type : SPEL_BAD_CHARACTER);
    }
  }

  private boolean startsWith(int i, String text) {
    for (int k = 0; k < text.length(); k++) {
      if (at(i + k) != text.charAt(k)) return false;
    }
    return true;
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = Math.min(end, myEnd);
    myTokenType = type;
  }
}
