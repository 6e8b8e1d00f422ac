/*
 * Splits a buffer window into FreeMarker tokens, one per advance call. Each call starts where the
 * last token ended and tries, in order, a markup start on '<' or '[', a whitespace run, an
 * identifier or keyword, a number, then operators and punctuation. Longer forms are tested first
 * through the bounded prefix test is(), and token() moves the end past the match. myStyle is
 * shared state: it stays null until markup() first matches and is then fixed, so later markup
 * opens only in that style. It also picks which comment and empty-directive endings count. While
 * text remains, every call consumes at least one character.
 */
package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

/**
 * The raw FreeMarker lexer under {@link FtlLexer}: it splits text into markup starts and FTL code tokens, one token a
 * call. Template text, comments and string bodies are put together by FtlLexer from these tokens. The first
 * directive, macro call or comment it meets settles the directive style; from then on only that style's brackets
 * open markup.
 */
class _FtlLexer implements FlexLexer {
  /**
   * Null means unsettled: both bracket styles open markup and both ending forms are recognized.
   * reset does not clear it.
   */
  FtlDirectiveStyle myStyle;

  /**
   * Before any reset the buffer is empty and myEnd is 0, so advance returns null at once.
   */
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;

  @Override
  public void reset(CharSequence buf, int start, int end, int initialState) {
    myBuffer = buf;
    myTokenStart = myTokenEnd = start;
    myEnd = end;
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
    char c = myBuffer.charAt(myTokenStart);

    if (c == '<' || c == '[') {
      // Where no markup matches, or the bracket is of the other style, '<' falls through to LT or
      // LTE and '[' to LEFT_BRACKET; "<b>" in angle style gives LT, IDENTIFIER, JUST_GT.
      IElementType markup = markup(c == '<' ? FtlDirectiveStyle.ANGLE : FtlDirectiveStyle.SQUARE);
      if (markup != null) return markup;
    }
    if (Character.isWhitespace(c)) {
      int i = myTokenStart;
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      return token(i - myTokenStart, FtlElementTypes.WHITE_SPACE);
    }
    if (Character.isLetter(c) || c == '_') {
      int i = myTokenStart;
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_')) i++;
      // Words are classified only after the whole run is read, so "gte" is GTE but "gtex" an
      // IDENTIFIER.
      return token(i - myTokenStart, keyword(myBuffer.subSequence(myTokenStart, i).toString()));
    }
    if (Character.isDigit(c)) {
      int i = myTokenStart;
      while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      // "1.5" is one number, "1..5" a range
      if (i + 1 < myEnd && myBuffer.charAt(i) == '.' && Character.isDigit(myBuffer.charAt(i + 1))) {
        // A dot joins the number only when a digit follows it. In "1..5" the dot after 1 is
        // followed by a dot, so NUMBER "1" is returned, then RANGE and NUMBER "5"; "1." gives
        // NUMBER and DOT.
        i++;
        while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      }
      return token(i - myTokenStart, FtlElementTypes.NUMBER);
    }
    switch (c) {
      case '$':
        return is("${") ? token(2, FtlElementTypes.EL_START) : token(1, FtlElementTypes.DOLLAR);
      case '#':
        return is("#{") ? token(2, FtlElementTypes.NUM_EL_START) : token(1, FtlElementTypes.SHARP);
      case '>':
        return token(1, FtlElementTypes.JUST_GT);
      case '<':
        return is("<=") ? token(2, FtlElementTypes.LTE) : token(1, FtlElementTypes.LT);
      case '=':
        // Single and doubled forms give the same type and differ only in length; the same holds
        // for '&' and '|'.
        return is("==") ? token(2, FtlElementTypes.EQ) : token(1, FtlElementTypes.EQ);
      case '!':
        return is("!=") ? token(2, FtlElementTypes.NEQ) : token(1, FtlElementTypes.EXCLAM);
      case '&':
        return is("&&") ? token(2, FtlElementTypes.AND) : token(1, FtlElementTypes.AND);
      case '|':
        return is("||") ? token(2, FtlElementTypes.OR) : token(1, FtlElementTypes.OR);
      case '+':
        if (is("++")) return token(2, FtlElementTypes.PLUS_PLUS);
        return is("+=") ? token(2, FtlElementTypes.OPERATION_ASSIGNMENT) : token(1, FtlElementTypes.PLUS);
      case '-':
        // Checked before "--" so that a comment end is not split into MINUS_MINUS and a bracket.
        // "-->" counts unless the style is square, and "--]" unless it is angle; while the style
        // is unsettled, both count.
        if (myStyle != FtlDirectiveStyle.SQUARE && is("-->") || myStyle != FtlDirectiveStyle.ANGLE && is("--]")) {
          return token(3, FtlElementTypes.TERSE_COMMENT_END);
        }
        if (is("--")) return token(2, FtlElementTypes.MINUS_MINUS);
        if (is("->")) return token(2, FtlElementTypes.LAMBDA_ARROW);
        return is("-=") ? token(2, FtlElementTypes.OPERATION_ASSIGNMENT) : token(1, FtlElementTypes.MINUS);
      case '*':
        return is("*=") ? token(2, FtlElementTypes.OPERATION_ASSIGNMENT) : token(1, FtlElementTypes.ASTERISK);
      case '/':
        // As with the comment end, "/>" counts unless the style is square and "/]" unless it is
        // angle; both are tested before "/=" and DIVIDE.
        if (myStyle != FtlDirectiveStyle.SQUARE && is("/>") || myStyle != FtlDirectiveStyle.ANGLE && is("/]")) {
          return token(2, FtlElementTypes.EMPTY_DIRECTIVE_END);
        }
        return is("/=") ? token(2, FtlElementTypes.OPERATION_ASSIGNMENT) : token(1, FtlElementTypes.DIVIDE);
      case '%':
        return is("%=") ? token(2, FtlElementTypes.OPERATION_ASSIGNMENT) : token(1, FtlElementTypes.PERCENT);
      case '?':
        return is("??") ? token(2, FtlElementTypes.DOUBLE_QUESTION) : token(1, FtlElementTypes.QUESTION);
      case '.':
        if (is("...")) return token(3, FtlElementTypes.DOT_DOT_DOT);
        return is("..") ? token(2, FtlElementTypes.RANGE) : token(1, FtlElementTypes.DOT);
      case ',':
        return token(1, FtlElementTypes.COMMA);
      case ':':
        return token(1, FtlElementTypes.COLON);
      case ';':
        return token(1, FtlElementTypes.SEMICOLON);
      case '(':
        return token(1, FtlElementTypes.LEFT_PAREN);
      case ')':
        return token(1, FtlElementTypes.RIGHT_PAREN);
      case '[':
        return token(1, FtlElementTypes.LEFT_BRACKET);
      case ']':
        return token(1, FtlElementTypes.RIGHT_BRACKET);
      case '{':
        return token(1, FtlElementTypes.LEFT_BRACE);
      case '}':
        return token(1, FtlElementTypes.RIGHT_BRACE);
      case '\'':
        return token(1, FtlElementTypes.SINGLE_QUOTE);
      case '"':
        return token(1, FtlElementTypes.DOUBLE_QUOTE);
      case '\\':
        return token(escapeLength(), FtlElementTypes.CHAR_ESCAPE);
      default:
        // Any other character becomes a one-character bad token, so lexing always moves on.
        return token(1, FtlElementTypes.BAD_CHARACTER);
    }
  }

  /** A markup start in the given style at the current offset, or null; a style other than the settled one opens none. */
  private IElementType markup(FtlDirectiveStyle style) {
    if (myStyle != null && myStyle != style) return null;
    char open = style == FtlDirectiveStyle.ANGLE ? '<' : '[';
    char close = style == FtlDirectiveStyle.ANGLE ? '>' : ']';
    IElementType type = null;
    int length = 0;
    // Longer forms are tested before their prefixes: "<#comment>" (10 characters) before "<#--"
    // (4) before "<#" (2), and "</@>" before "</@". Each length is that of the matched text.
    if (is(open + "#comment" + close)) {
      type = FtlElementTypes.COMMENT_START;
      length = 10;
    }
    else if (is(open + "/#comment" + close)) {
      type = FtlElementTypes.COMMENT_END;
      length = 11;
    }
    else if (is(open + "#--")) {
      type = FtlElementTypes.TERSE_COMMENT_START;
      length = 4;
    }
    else if (is(open + "#")) {
      type = FtlElementTypes.START_DIRECTIVE_START;
      length = 2;
    }
    else if (is(open + "/#")) {
      type = FtlElementTypes.END_DIRECTIVE_START;
      length = 3;
    }
    else if (is(open + "/@" + close)) {
      type = FtlElementTypes.EMPTY_MACRO_END;
      length = 4;
    }
    else if (is(open + "@")) {
      type = FtlElementTypes.START_MACRO_START;
      length = 2;
    }
    else if (is(open + "/@")) {
      type = FtlElementTypes.END_MACRO_START;
      length = 3;
    }
    else if (style == FtlDirectiveStyle.SQUARE && is("[=")) {
      return token(2, FtlElementTypes.SQUARE_EL_START);
    }
    if (type == null) return null;
    // Only a directive, macro or comment start reaches here, and it fixes the style.
    myStyle = style;
    return token(length, type);
  }

  /** A backslash and the character it escapes; "\x" takes up to four hex digits. */
  private int escapeLength() {
    // A backslash at the buffer end is one character, and any other escape is two, except "\x",
    // which also takes up to four hex digits: "\x41z" stops at z and gives 4, while "\x" alone
    // gives 2.
    int i = myTokenStart + 1;
    if (i >= myEnd) return 1;
    if (myBuffer.charAt(i) == 'x') {
      int j = i + 1;
      while (j < myEnd && j < i + 5 && Character.digit(myBuffer.charAt(j), 16) >= 0) j++;
      return j - myTokenStart;
    }
    return 2;
  }

  /**
   * "lt" and "lte" share the types of "<" and "<="; "gt" and "gte" have their own, since '>' alone
   * is only JUST_GT and ">=" lexes as JUST_GT then EQ.
   */
  private static IElementType keyword(String word) {
    switch (word) {
      case "true":
      case "false":
        return FtlElementTypes.BOOLEAN;
      case "gt":
        return FtlElementTypes.GT;
      case "gte":
        return FtlElementTypes.GTE;
      case "lt":
        return FtlElementTypes.LT;
      case "lte":
        return FtlElementTypes.LTE;
      case "as":
        return FtlElementTypes.AS;
      case "in":
        return FtlElementTypes.IN;
      case "using":
        return FtlElementTypes.USING;
      default:
        return FtlElementTypes.IDENTIFIER;
    }
  }

  /**
   * True where the text starts at the token start and ends within myEnd; it never reads past
   * myEnd.
   */
  private boolean is(String text) {
    int end = myTokenStart + text.length();
    if (end > myEnd) return false;
    for (int i = 0; i < text.length(); i++) {
      if (myBuffer.charAt(myTokenStart + i) != text.charAt(i)) return false;
    }
    return true;
  }

  private IElementType token(int length, IElementType type) {
    myTokenEnd = myTokenStart + length;
    return type;
  }
}
