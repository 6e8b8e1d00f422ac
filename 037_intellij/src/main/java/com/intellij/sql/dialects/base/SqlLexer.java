package com.intellij.sql.dialects.base;

import com.intellij.lexer.LexerBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlTokens;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A hand-written lexer of SQL text over the shared SQL tokens: white space, line and block comments, 'strings',
 * "quoted names", numbers, names (a dialect's keywords by their text, in any case), operators and punctuation.
 * A string, quoted name or comment left open runs to the end as an unclosed token; any other character is a bad one.
 */
public class SqlLexer extends LexerBase {
  private static final String[] OPERATORS = {"<>", "!=", "<=", ">=", "||", "=", "<", ">", "+", "-", "*", "/", "%",
    ",", ";", "(", ")", ".", "?", ":", "[", "]", "{", "}", "&", "|", "^", "~", "@", "#"};
  private static final IElementType[] OPERATOR_TYPES = {SqlTokens.SQL_OP_NEQ, SqlTokens.SQL_OP_NEQ2, SqlTokens.SQL_OP_LE,
    SqlTokens.SQL_OP_GE, SqlTokens.SQL_OP_CONCAT, SqlTokens.SQL_OP_EQ, SqlTokens.SQL_OP_LT,
    SqlTokens.SQL_OP_GT, SqlTokens.SQL_OP_PLUS, SqlTokens.SQL_OP_MINUS, SqlTokens.SQL_ASTERISK, SqlTokens.SQL_OP_DIV,
    SqlTokens.SQL_OP_MODULO, SqlTokens.SQL_COMMA, SqlTokens.SQL_SEMICOLON, SqlTokens.SQL_LEFT_PAREN, SqlTokens.SQL_RIGHT_PAREN,
    SqlTokens.SQL_PERIOD, SqlTokens.SQL_QUESTION_MARK, SqlTokens.SQL_COLON, SqlTokens.SQL_LEFT_BRACKET, SqlTokens.SQL_RIGHT_BRACKET,
    SqlTokens.SQL_LEFT_BRACE, SqlTokens.SQL_RIGHT_BRACE, SqlTokens.SQL_OP_BITWISE_AND, SqlTokens.SQL_OP_BITWISE_OR,
    SqlTokens.SQL_OP_BITWISE_XOR, SqlTokens.SQL_OP_BITWISE_NOT, SqlTokens.SQL_AT_SIGN, SqlTokens.SQL_HASHMARK};

  private final Map<String, IElementType> myKeywords = new HashMap<>();
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  /** A lexer that takes the words of the keyword tokens (by their text) as keywords. */
  public SqlLexer(@NotNull TokenSet keywords) {
    for (IElementType type : keywords.getTypes()) {
      myKeywords.put(StringUtil.toUpperCase(type.toString()), type);
    }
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
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      take(i, TokenType.WHITE_SPACE);
    }
    else if (c == '-' && at(i + 1) == '-') {
      while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
      take(i, SqlTokens.SQL_LINE_COMMENT);
    }
    else if (c == '/' && at(i + 1) == '*') {
      int close = myBuffer.subSequence(0, myEnd).toString().indexOf("*/", i + 2);
      if (close < 0) take(myEnd, SqlTokens.SQL_UNCLOSED_TOKEN);
      else take(close + 2, SqlTokens.SQL_BLOCK_COMMENT);
    }
    else if (c == '\'' || c == '"') {
      // a doubled quote stands for one inside
      int j = i + 1;
      while (j < myEnd && (myBuffer.charAt(j) != c || at(j + 1) == c)) j += myBuffer.charAt(j) == c ? 2 : 1;
      if (j >= myEnd) take(myEnd, SqlTokens.SQL_UNCLOSED_TOKEN);
      else take(j + 1, c == '\'' ? SqlTokens.SQL_STRING_TOKEN : SqlTokens.SQL_IDENT_DELIMITED);
    }
    else if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      lexNumber(i);
    }
    else if (Character.isLetter(c) || c == '_') {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_' || myBuffer.charAt(i) == '$')) i++;
      IElementType keyword = myKeywords.get(StringUtil.toUpperCase(myBuffer.subSequence(myTokenStart, i).toString()));
      take(i, keyword != null ? keyword : SqlTokens.SQL_IDENT);
    }
    else {
      for (int k = 0; k < OPERATORS.length; k++) {
        if (startsWith(i, OPERATORS[k])) {
          take(i + OPERATORS[k].length(), OPERATOR_TYPES[k]);
          return;
        }
      }
      take(i + 1, TokenType.BAD_CHARACTER);
    }
  }

  private void lexNumber(int i) {
    boolean fraction = false;
    while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
    if (at(i) == '.' && Character.isDigit(at(i + 1))) {
      fraction = true;
      i++;
      while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
    }
    if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || (at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))) {
      fraction = true;
      i += 2;
      while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
    }
    take(i, fraction ? SqlTokens.SQL_FLOAT_TOKEN : SqlTokens.SQL_INTEGER_TOKEN);
  }

  private boolean startsWith(int i, String text) {
    for (int k = 0; k < text.length(); k++) {
      if (at(i + k) != text.charAt(k)) return false;
    }
    return true;
  }

  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private void take(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  /**
   * Registers a dialect's keyword tokens by their text, so that the registry's lookups by text find them (the function
   * table's names are no tokens of their own here).
   */
  public static void initTokens(@NotNull com.intellij.sql.dialects.SqlLanguageDialectEx.BuiltinFunctions functions,
                                @NotNull TokenClasses classes) {
    for (IElementType type : classes.all.getTypes()) com.intellij.sql.util.SqlTokenRegistry.registerToken(type);
  }

  /** Whether the raw data of a {@code COPY ... FROM STDIN} is complete: it ends with the end-of-data line {@code \.}. */
  public static boolean isValidRawCopyToken(@NotNull CharSequence text) {
    String data = text.toString().stripTrailing();
    return data.equals("\\.") || data.endsWith("\n\\.");
  }
}
