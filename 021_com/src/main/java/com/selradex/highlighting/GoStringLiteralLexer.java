/*
 * Splits a string literal's text into tokens, holding only the current token: its start, end and
 * type. The constructor locates the first token. advance() starts the next token at the end of the
 * current one and locates it again. A null type marks the end of the text. Callers read the type,
 * range and text of the current token between calls to advance().
 */
package com.selradex.highlighting;

import com.selradex.GoTypes;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.psi.StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
import static com.intellij.psi.StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
import static com.intellij.psi.StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;

/**
 * Splits the text of an interpreted Go string literal into runs of plain characters and escape sequences.
 * An escape whose syntax is right is a valid escape token; the spec checker checks its value.
 */
public class GoStringLiteralLexer {
  private final CharSequence myText;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public GoStringLiteralLexer(@NotNull CharSequence text) {
    myText = text;
    // The first token is ready on construction. For empty text the type is already null.
    locateToken();
  }

  @Nullable
  public IElementType getTokenType() {
    return myTokenType;
  }

  @NotNull
  public TextRange getTokenRange() {
    return new TextRange(myTokenStart, myTokenEnd);
  }

  @NotNull
  public String getTokenText() {
    return myText.subSequence(myTokenStart, myTokenEnd).toString();
  }

  public void advance() {
    myTokenStart = myTokenEnd;
    locateToken();
  }

  private void locateToken() {
    int i = myTokenStart;
    int length = myText.length();
    // At or past the end: a null type, with an empty range at the text's length.
    if (i >= length) {
      myTokenType = null;
      myTokenEnd = length;
      return;
    }
    // A plain run reaches up to the next backslash or the end. For example, in "ab\n" the first
    // token covers offsets 0 to 2.
    if (myText.charAt(i) != '\\') {
      while (i < length && myText.charAt(i) != '\\') i++;
      myTokenType = GoTypes.STRING;
      myTokenEnd = i;
      return;
    }
    // A backslash as the last character is an invalid escape of length one.
    if (i + 1 >= length) {
      myTokenType = INVALID_CHARACTER_ESCAPE_TOKEN;
      myTokenEnd = length;
      return;
    }
    char c = myText.charAt(i + 1);
    int digits = c == 'x' ? 2 : c == 'u' ? 4 : c == 'U' ? 8 : 0;
    if (digits > 0) {
      int end = i + 2;
      while (end < length && end < i + 2 + digits && StringUtil.isHexDigit(myText.charAt(end))) end++;
      myTokenType = end == i + 2 + digits ? VALID_STRING_ESCAPE_TOKEN : INVALID_UNICODE_ESCAPE_TOKEN;
      myTokenEnd = end;
    }
    else if (c >= '0' && c <= '9') {
      // up to three digits: the checker tells a valid octal escape from a bad one
      int end = i + 1;
      while (end < length && end < i + 4 && StringUtil.isDecimalDigit(myText.charAt(end))) end++;
      // The scan starts at the digit right after the backslash, so a valid escape needs exactly
      // three digits. "\101" ends at i + 4 and is valid. "\12a" stops at "\12" and is invalid.
      myTokenType = end == i + 4 ? VALID_STRING_ESCAPE_TOKEN : INVALID_CHARACTER_ESCAPE_TOKEN;
      myTokenEnd = end;
    }
    else {
      // Any other character gives a two-character token, valid only for the listed letters,
      // backslash and quotes. For example, "\q" is invalid.
      myTokenType = "abfnrtv\\'\"".indexOf(c) >= 0 ? VALID_STRING_ESCAPE_TOKEN : INVALID_CHARACTER_ESCAPE_TOKEN;
      myTokenEnd = i + 2;
    }
  }
}
