package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import java.util.Set;

import static com.intellij.lang.javascript.JSDocTokenTypes.*;

/**
 * Splits a documentation comment into its tokens: the opening and closing marks, the asterisks that start its lines,
 * spaces, tags at the start of a line with their {@code {type}} value and, for tags that name something, the name
 * ({@code [name=default]} too), and the rest of each line as text.
 */
public class JSDocLexer extends LexerBase {
  private static final Set<String> NAMING_TAGS = Set.of("param", "arg", "argument", "property", "prop", "typedef", "callback", "template");
  private CharSequence myBuffer = "";
  private int myStart, myEnd, myBufferEnd;
  private IElementType myType;
  private boolean myLineStart;
  /** 0: a tag may start; 1: after a tag's name; 2: after its value; 3: the rest of the line is text. */
  private int myTagState;
  private String myTag;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = startOffset;
    myBufferEnd = endOffset;
    myLineStart = false;
    myTagState = 0;
    advance();
  }

  @Override
  public void advance() {
    myStart = myEnd;
    if (myStart >= myBufferEnd) {
      myType = null;
      return;
    }
    char c = myBuffer.charAt(myStart);
    int end = myStart + 1;
    if (myStart == 0 && startsWith(myStart, "/**")) {
      myType = DOC_COMMENT_START;
      end = 3;
    }
    else if (myBufferEnd - myStart == 2 && startsWith(myStart, "*/")) {
      myType = DOC_COMMENT_END;
      end = myBufferEnd;
    }
    else if (Character.isWhitespace(c)) {
      end = myStart;
      while (end < dataEnd() && Character.isWhitespace(myBuffer.charAt(end))) {
        if (myBuffer.charAt(end++) == '\n') {
          myLineStart = true;
          myTagState = 0;
        }
      }
      myType = DOC_SPACE;
    }
    else if (myLineStart && c == '*') {
      myType = DOC_COMMENT_LEADING_ASTERISK;
    }
    else if (c == '@' && myTagState == 0) {
      while (end < dataEnd() && (Character.isLetterOrDigit(myBuffer.charAt(end)) || myBuffer.charAt(end) == '_')) end++;
      myTag = myBuffer.subSequence(myStart + 1, end).toString();
      myTagState = 1;
      myType = DOC_TAG_NAME;
    }
    else if (c == '{' && myTagState == 1) {
      end = closing(myStart, '{', '}');
      myTagState = 2;
      myType = DOC_TAG_VALUE;
    }
    else if (myTagState != 0 && myTagState != 3 && NAMING_TAGS.contains(myTag)) {
      end = c == '[' ? closing(myStart, '[', ']') : myStart;
      while (end < dataEnd() && !Character.isWhitespace(myBuffer.charAt(end))) end++;
      myTagState = 3;
      myType = DOC_TAG_NAMEPATH;
    }
    else {
      end = myStart;
      while (end < dataEnd() && myBuffer.charAt(end) != '\n') end++;
      while (Character.isWhitespace(myBuffer.charAt(end - 1))) end--;
      myTagState = 3;
      myType = DOC_COMMENT_DATA;
    }
    if (myType != DOC_SPACE) myLineStart = false;
    myEnd = Math.max(end, myStart + 1);
  }

  /** Where the text ends: before the closing mark. */
  private int dataEnd() {
    return myBufferEnd >= 2 && startsWith(myBufferEnd - 2, "*/") ? myBufferEnd - 2 : myBufferEnd;
  }

  /** The end of the bracketed text from the position, with nested brackets; the text's end where it is not closed. */
  private int closing(int from, char open, char close) {
    int depth = 0;
    for (int i = from; i < dataEnd(); i++) {
      char c = myBuffer.charAt(i);
      if (c == open) depth++;
      else if (c == close && --depth == 0) return i + 1;
    }
    return dataEnd();
  }

  private boolean startsWith(int offset, String text) {
    return offset + text.length() <= myBufferEnd && myBuffer.subSequence(offset, offset + text.length()).toString().equals(text);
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
    return myEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }
}
