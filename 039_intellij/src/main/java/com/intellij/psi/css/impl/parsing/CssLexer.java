/*
 * Reads CSS tokens from a slice of a buffer. start sets the slice and the url state and reads the
 * first token; each advance reads the next token from where the last one ended. The cases are
 * tried in a fixed order so earlier checks win: comments before '/', "<!--" and "-->" before '-',
 * numbers before names. The only state carried between tokens is myUrlState, which getState
 * returns so lexing can resume inside url(...). At the slice end the token type becomes null.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.lexer.Lexer;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

/**
 * Splits CSS text into the tokens that {@link CssParser2} reads: white space, comments, strings, at-keywords,
 * names, hashes, numbers, url(...), the attribute operators and the punctuation of selectors and declarations.
 */
public class CssLexer extends Lexer {
  /**
   * Keyed by lower-cased text; at-words not listed become CSS_ATKEYWORD.
   */
  private static final Map<String, IElementType> AT_KEYWORDS = Map.of(
    "@charset", CssElementTypes.CSS_CHARSET_SYM,
    "@import", CssElementTypes.CSS_IMPORT_SYM,
    "@media", CssElementTypes.CSS_MEDIA_SYM,
    "@font-face", CssElementTypes.CSS_FONTFACE_SYM,
    "@keyframes", CssElementTypes.CSS_KEYFRAMES_SYM);

  /**
   * Tried last; a character not listed here becomes CSS_BAD_CHARACTER.
   */
  private static final Map<Character, IElementType> SINGLE = Map.ofEntries(
    Map.entry('{', CssElementTypes.CSS_LBRACE), Map.entry('}', CssElementTypes.CSS_RBRACE),
    Map.entry('(', CssElementTypes.CSS_LPAREN), Map.entry(')', CssElementTypes.CSS_RPAREN),
    Map.entry('[', CssElementTypes.CSS_LBRACKET), Map.entry(']', CssElementTypes.CSS_RBRACKET),
    Map.entry(';', CssElementTypes.CSS_SEMICOLON), Map.entry(':', CssElementTypes.CSS_COLON),
    Map.entry(',', CssElementTypes.CSS_COMMA), Map.entry('.', CssElementTypes.CSS_PERIOD),
    Map.entry('>', CssElementTypes.CSS_GT), Map.entry('+', CssElementTypes.CSS_PLUS),
    Map.entry('~', CssElementTypes.CSS_TILDA), Map.entry('*', CssElementTypes.CSS_ASTERISK),
    Map.entry('=', CssElementTypes.CSS_EQ), Map.entry('/', CssElementTypes.CSS_SLASH),
    Map.entry('|', CssElementTypes.CSS_PIPE), Map.entry('-', CssElementTypes.CSS_MINUS),
    Map.entry('%', CssElementTypes.CSS_PERCENT));

  /** The attribute operators: each of these characters followed by '='. */
  private static final Map<Character, IElementType> BEFORE_EQ = Map.of(
    '~', CssElementTypes.CSS_INCLUDES, '|', CssElementTypes.CSS_DASHMATCH, '^', CssElementTypes.CSS_PREFIXMATCH,
    '$', CssElementTypes.CSS_SUFFIXMATCH, '*', CssElementTypes.CSS_SUBSTRINGMATCH);

  /**
   * All reads stop at myEnd, the exclusive end of the slice, not at the buffer length.
   */
  private CharSequence myBuffer = "";
  private int myEnd;
  /**
   * myStart to myTokenEnd is the current token; advance begins the next token at the old
   * myTokenEnd.
   */
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;
  /** 1 right after "url", 2 right after its "(": the unquoted address follows. */
  private int myUrlState;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    // The initial state is taken as the url state, so restarting with a value from getState
    // resumes a url address.
    myUrlState = initialState;
    // Reads the first token at once, so getTokenType is valid right after start.
    advance();
  }

  @Override
  public int getState() {
    return myUrlState;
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
    int urlState = myUrlState;
    // The url state lasts one token: it resets to 0 unless a branch below sets it again.
    myUrlState = 0;
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      // Space after "url(" keeps state 2, so in "url( a.png)" the address is still read as
      // CSS_URL.
      myUrlState = urlState == 2 ? 2 : 0;
      token(i, CssElementTypes.CSS_WHITE_SPACE);
    }
    else if (urlState == 1 && c == '(') {
      myUrlState = 2;
      token(i + 1, CssElementTypes.CSS_LPAREN);
    }
    else if (urlState == 2 && c != '"' && c != '\'' && c != ')') {
      while (i < myEnd && myBuffer.charAt(i) != ')' && !Character.isWhitespace(myBuffer.charAt(i))) i++;
      // The unquoted address runs to ')' or white space; a quoted one falls through to the string
      // branch.
      token(i, CssElementTypes.CSS_URL);
    }
    else if (startsWith(i, "/*")) {
      int close = indexOf(i + 2, "*/");
      // An unclosed comment runs to myEnd.
      token(close < 0 ? myEnd : close + 2, CssElementTypes.CSS_COMMENT);
    }
    else if (startsWith(i, "<!--")) {
      token(i + 4, CssElementTypes.CSS_CDO);
    }
    else if (startsWith(i, "-->")) {
      token(i + 3, CssElementTypes.CSS_CDC);
    }
    else if (c == '"' || c == '\'') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') {
        i += myBuffer.charAt(i) == '\\' && i + 1 < myEnd ? 2 : 1;
      }
      // The closing quote is included; an unclosed string stops before a newline or at myEnd, and
      // a backslash skips the next char so \" does not close it.
      token(i < myEnd && myBuffer.charAt(i) == c ? i + 1 : i, CssElementTypes.CSS_STRING_TOKEN);
    }
    else if (c == '@' && isNameStart(i + 1)) {
      int end = nameEnd(i + 1);
      String keyword = myBuffer.subSequence(i, end).toString().toLowerCase();
      // Vendor forms such as "@-webkit-keyframes" map to the keyframes token.
      IElementType type = AT_KEYWORDS.get(keyword.matches("@-[a-z]+-keyframes") ? "@keyframes" : keyword);
      token(end, type != null ? type : CssElementTypes.CSS_ATKEYWORD);
    }
    else if (c == '#' && i + 1 < myEnd && isNameChar(i + 1)) {
      // "#" with no name char after it is not a hash and falls to a bad character.
      token(nameEnd(i + 1), CssElementTypes.CSS_HASH);
    }
    else if (Character.isDigit(c) || c == '.' && i + 1 < myEnd && Character.isDigit(myBuffer.charAt(i + 1))) {
      while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      // A fraction is taken only with a digit after '.', so "1." lexes as number "1" then a
      // period; a unit like "px" becomes a separate ident.
      if (i + 1 < myEnd && myBuffer.charAt(i) == '.' && Character.isDigit(myBuffer.charAt(i + 1))) {
        i++;
        while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
      }
      token(i, CssElementTypes.CSS_NUMBER);
    }
    else if (isNameStart(i)) {
      int end = nameEnd(i);
      // A name directly followed by '(' is a function; "url", in any case, instead starts url
      // state 1.
      boolean call = end < myEnd && myBuffer.charAt(end) == '(';
      if (call && "url".equalsIgnoreCase(myBuffer.subSequence(i, end).toString())) {
        myUrlState = 1;
        token(end, CssElementTypes.CSS_URI_START);
      }
      else {
        token(end, call ? CssElementTypes.CSS_FUNCTION_TOKEN : CssElementTypes.CSS_IDENT);
      }
    }
    else if (c == '!') {
      int j = i + 1;
      while (j < myEnd && Character.isWhitespace(myBuffer.charAt(j))) j++;
      // White space may stand between '!' and "important"; otherwise the '!' alone is a bad
      // character.
      boolean important = j + 9 <= myEnd && "important".equalsIgnoreCase(myBuffer.subSequence(j, j + 9).toString());
      token(important ? j + 9 : i + 1, important ? CssElementTypes.CSS_IMPORTANT : CssElementTypes.CSS_BAD_CHARACTER);
    }
    else if (BEFORE_EQ.containsKey(c) && i + 1 < myEnd && myBuffer.charAt(i + 1) == '=') {
      // For example "^=" gives CSS_PREFIXMATCH, while "~" without '=' falls through to the
      // single-character table.
      token(i + 2, BEFORE_EQ.get(c));
    }
    else {
      IElementType type = SINGLE.get(c);
      token(i + 1, type != null ? type : CssElementTypes.CSS_BAD_CHARACTER);
    }
  }

  private void token(int end, IElementType type) {
    myTokenEnd = end;
    myType = type;
  }

  private boolean startsWith(int at, String text) {
    return at + text.length() <= myEnd && myBuffer.subSequence(at, at + text.length()).toString().equals(text);
  }

  private int indexOf(int from, String text) {
    // Searches only up to myEnd and returns an absolute offset, or -1.
    return myBuffer.subSequence(0, myEnd).toString().indexOf(text, from);
  }

  /** A name starts with a letter, '_', an escape or a non-ASCII char, after at most two '-' ("-moz-", "--var"). */
  private boolean isNameStart(int at) {
    int i = at;
    while (i < myEnd && i < at + 2 && myBuffer.charAt(i) == '-') i++;
    if (i >= myEnd) return false;
    char c = myBuffer.charAt(i);
    // After exactly two dashes any name char may follow, so "--1" starts a name while "-1" lexes
    // as a minus and a number.
    return Character.isLetter(c) || c == '_' || c == '\\' || c > 0x7f || i == at + 2 && isNameChar(i);
  }

  private boolean isNameChar(int at) {
    char c = myBuffer.charAt(at);
    return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '\\' || c > 0x7f;
  }

  private int nameEnd(int from) {
    int i = from;
    while (i < myEnd && isNameChar(i)) {
      // An escape takes the backslash and the next char, so "a\ b" stays one name.
      i += myBuffer.charAt(i) == '\\' && i + 1 < myEnd ? 2 : 1;
    }
    return Math.min(i, myEnd);
  }
}
