// Stand-in for the host platform: only what the parts call.
package com.selradex.template;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

/**
 * Splits Go template text into text outside the actions, the action delimiters "{{" and "}}" (with their trim
 * markers), and inside an action: comments, dots, action words, identifiers, variables, strings, numbers, white space and single
 * other characters.
 */
public class GoTemplateLexer extends LexerBase {
  /**
   * Keeps one state across calls: outside an action it yields text up to the next "{{", and inside
   * one it yields action tokens until "}}" or "-}}" sets the state back to 0. Each advance starts
   * at the last token's end and gives a null type at the buffer end.
   */
  private static final int IN_ACTION = 1;
  private static final java.util.Set<String> KEYWORDS =
    java.util.Set.of("if", "else", "end", "range", "with", "define", "template", "block", "break", "continue");

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private int myState;
  private IElementType myTokenType;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    myState = initialState;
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
    int i = myTokenStart = myTokenEnd;
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    if (myState != IN_ACTION) {
      if (startsWith(i, "{{")) {
        myState = IN_ACTION;
        finish(i + (startsWith(i + 2, "- ") ? 3 : 2), GoTemplateTypes.LDOUBLE_BRACE);
        return;
      }
      int open = indexOf(i, "{{");
      finish(open < 0 ? myEnd : open, GoTemplateTypes.TEXT);
      return;
    }
    char c = myBuffer.charAt(i);
    if (startsWith(i, "}}") || startsWith(i, "-}}")) {
      myState = 0;
      finish(i + (c == '-' ? 3 : 2), GoTemplateTypes.RDOUBLE_BRACE);
    }
    else if (startsWith(i, "/*")) {
      int close = indexOf(i + 2, "*/");
      finish(close < 0 ? myEnd : close + 2, GoTemplateTypes.COMMENT);
    }
    else if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) i++;
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (c == '.') {
      finish(i + 1, GoTemplateTypes.DOT);
    }
    else if (c == '$') {
      finish(wordEnd(i + 1), GoTemplateTypes.VARIABLE);
    }
    else if (Character.isLetter(c) || c == '_') {
      int end = wordEnd(i);
      // A word right after a dot is a field name, so "{{.end}}" gives an identifier, not a
      // keyword.
      boolean keyword = KEYWORDS.contains(myBuffer.subSequence(i, end).toString()) && (i == 0 || myBuffer.charAt(i - 1) != '.');
      finish(end, keyword ? GoTemplateTypes.KEYWORD : GoTemplateTypes.IDENTIFIER);
    }
    else if (Character.isDigit(c)) {
      while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '.')) i++;
      finish(i, GoTemplateTypes.NUMBER);
    }
    else if (c == '"' || c == '`' || c == '\'') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c) i += myBuffer.charAt(i) == '\\' && c != '`' ? 2 : 1;
      finish(Math.min(i + 1, myEnd), GoTemplateTypes.STRING);
    }
    else {
      finish(i + 1, GoTemplateTypes.OTHER);
    }
  }

  private int wordEnd(int i) {
    while (i < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(i)) || myBuffer.charAt(i) == '_')) i++;
    return i;
  }

  private boolean startsWith(int i, String prefix) {
    return i + prefix.length() <= myEnd && myBuffer.subSequence(i, i + prefix.length()).toString().equals(prefix);
  }

  private int indexOf(int from, String text) {
    int found = myBuffer.subSequence(0, myEnd).toString().indexOf(text, from);
    return found;
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }
}
