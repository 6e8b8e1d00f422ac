/*
 * Turns a character range into QL tokens one at a time. reset sets the range and the starting
 * state. Each advance starts where the last token ended, and token records the new end and the
 * state for the next call. The state is 0 or QUALIFIED: '.', ':' and '$' set QUALIFIED, white
 * space keeps it, and any other token clears it, so only the word right after one of them (spaces
 * allowed) becomes a qualified identifier. myHql turns on the HQL rules for the scanner's whole
 * life.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.intellij.jpa.ql.QlTypes.*;

/**
 * The scanner of JPA QL (and EJB QL and EclipseLink QL): white space, words, numbers, quoted strings, input
 * parameters' marks, operators and punctuation. A word is an identifier (QlLexer makes a keyword of it); a word
 * right after '.' or ':' is a qualified identifier, which never becomes a keyword.
 */
public class _JpqlLexer implements FlexLexer {
  /** The state after '.' or ':': the next word is qualified. */
  private static final int QUALIFIED = 1;

  /**
   * Fixed at construction; it changes how '$', '!=', '^=' and double quotes are scanned.
   */
  private final boolean myHql;
  private CharSequence myBuffer = "";
  /**
   * Exclusive end of the range; at reads '\0' at and past it.
   */
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;

  public _JpqlLexer() {
    this(false);
  }

  /** HQL's scanner: '$' stands alone (inner class names), '!=' and '^=' are "not equal", and strings may take double quotes. */
  protected _JpqlLexer(boolean hql) {
    myHql = hql;
  }

  @Override
  public void reset(CharSequence buffer, int start, int end, int initialState) {
    myBuffer = buffer;
    // advance begins at myTokenEnd, so this puts the first token at start.
    myTokenEnd = start;
    myEnd = end;
    myState = initialState;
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

  /**
   * Returning '\0' past the end lets lookaheads such as at(i + 2) run off the range without an
   * index error.
   */
  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : '\0';
  }

  private boolean isWordStart(char c) {
    return Character.isJavaIdentifierStart(c) && (c != '$' || !myHql);
  }

  private boolean isWordPart(char c) {
    // Character.isJavaIdentifierPart accepts '\0', so the sentinel is ruled out here.
    return Character.isJavaIdentifierPart(c) && c != '\0' && (c != '$' || !myHql);
  }

  @Override
  public IElementType advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) return null;
    int i = myTokenStart;
    char c = at(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      // Keeps myState, so in "e. name" the word after the spaces is still qualified.
      return token(i, TokenType.WHITE_SPACE, myState);
    }
    int state = myState;
    if (isWordStart(c)) {
      while (i < myEnd && isWordPart(at(i))) i++;
      // For "e.name": e is QL_IDENTIFIER, '.' sets QUALIFIED, name is QL_QUAL_IDENTIFIER, and the
      // state drops back to 0.
      return token(i, state == QUALIFIED ? QlLexer.QL_QUAL_IDENTIFIER : QlLexer.QL_IDENTIFIER, 0);
    }
    // A leading '.' starts a number only before a digit, so ".5" is a number while "e.x" yields a
    // dot.
    if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      while (Character.isDigit(at(i))) i++;
      if (at(i) == '.' && Character.isDigit(at(i + 1))) {
        i++;
        while (Character.isDigit(at(i))) i++;
      }
      // An exponent needs a digit after 'e' or after its sign: "1e5" and "2E-3" are single
      // numbers, but "1e" scans as the number 1 and then the word e.
      if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || (at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))) {
        i += 2;
        while (Character.isDigit(at(i))) i++;
      }
      if ("lLfFdD".indexOf(at(i)) >= 0 && at(i) != '\0') i++;
      return token(i, QL_NUMBER, 0);
    }
    // The closing quote must match the opening one; double quotes open strings only in HQL.
    if (c == '\'' || c == '"' && myHql) {
      i++;
      while (i < myEnd) {
        if (at(i) == c) {
          if (at(i + 1) == c) {
            i += 2; // a doubled quote stands for one
            continue;
          }
          // For 'it''s' the doubled quote is skipped and the token ends after the last quote,
          // seven characters in all.
          return token(i + 1, QL_STRING, 0);
        }
        i++;
      }
      // With no closing quote, the token runs to the end of the range.
      return token(i, QlLexer.QL_STRING_UNCLOSED, 0);
    }
    switch (c) {
      case '.': return token(i + 1, QL_DOT, QUALIFIED);
      case ':': return token(i + 1, QL_COLON, QUALIFIED);
      case '?': return token(i + 1, QL_QUEST, 0);
      case ',': return token(i + 1, QL_COMMA, 0);
      case ';': return token(i + 1, QL_SEMICOLON, 0);
      case '(': return token(i + 1, QL_LEFT_PAREN, 0);
      case ')': return token(i + 1, QL_RIGHT_PAREN, 0);
      case '[': return token(i + 1, QL_LEFT_BRACKET, 0);
      case ']': return token(i + 1, QL_RIGHT_BRACKET, 0);
      case '{': return token(i + 1, QL_LEFT_BRACE, 0);
      case '}': return token(i + 1, QL_RIGHT_BRACE, 0);
      case '%': return token(i + 1, QL_PERCENT, 0);
      case '+': return token(i + 1, QL_OP_PLUS, 0);
      case '-': return token(i + 1, QL_OP_MINUS, 0);
      case '*': return token(i + 1, QL_OP_MUL, 0);
      case '/': return token(i + 1, QL_OP_DIV, 0);
      case '=': return token(i + 1, QL_OP_EQ, 0);
      // Reached only in HQL, since elsewhere '$' starts a word; the name after it becomes
      // qualified.
      case '$': return token(i + 1, QL_DOLLAR, QUALIFIED);
      case '|':
        if (at(i + 1) == '|') return token(i + 2, QL_OP_CONCAT, 0);
        break;
      case '<':
        if (at(i + 1) == '>') return token(i + 2, QL_OP_NE, 0);
        if (at(i + 1) == '=') return token(i + 2, QL_OP_LE, 0);
        return token(i + 1, QL_OP_LT, 0);
      case '>':
        if (at(i + 1) == '=') return token(i + 2, QL_OP_GE, 0);
        return token(i + 1, QL_OP_GT, 0);
      case '!':
      case '^':
        // Outside HQL, and for a lone '!' or '^', these end as BAD_CHARACTER.
        if (myHql && at(i + 1) == '=') return token(i + 2, QL_OP_NE, 0);
        break;
    }
    // Any unmatched character becomes a one-character BAD_CHARACTER, so advance always moves
    // forward.
    return token(i + 1, TokenType.BAD_CHARACTER, 0);
  }

  /**
   * Every token except end of input passes through here, which sets its end and the state for the
   * next call.
   */
  private IElementType token(int end, IElementType type, int nextState) {
    myTokenEnd = end;
    myState = nextState;
    return type;
  }
}
