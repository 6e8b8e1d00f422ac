// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain XML lexer: tags with their names, attributes and quoted values, text, white space, comments, and
 * declarations ({@code <?...?>}, {@code <!...>}) as one token each.
 */
public class XmlLexer extends Lexer {
  private CharSequence myBuffer = "";
  private int myEnd;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myBounds = new ArrayList<>();
  private int myIndex;

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Lexes the whole range at once; initialState is ignored and getState stays 0, unlike the
    // platform's XmlLexer, which keeps a state to restart from.
    myBuffer = buffer;
    myEnd = endOffset;
    myTypes.clear();
    myBounds.clear();
    myIndex = 0;
    int at = startOffset;
    while (at < endOffset) at = outside(at);
    myBounds.add(endOffset);
  }

  private void token(IElementType type, int start) {
    myTypes.add(type);
    myBounds.add(start);
  }

  private int indexOf(String what, int from) {
    int i = myBuffer.toString().indexOf(what, from);
    return i < 0 || i + what.length() > myEnd ? myEnd : i + what.length();
  }

  private int outside(int at) {
    char c = myBuffer.charAt(at);
    if (Character.isWhitespace(c)) {
      int end = at;
      while (end < myEnd && Character.isWhitespace(myBuffer.charAt(end))) end++;
      token(XmlTokenType.XML_REAL_WHITE_SPACE, at);
      return end;
    }
    if (c != '<') {
      int end = at;
      while (end < myEnd && myBuffer.charAt(end) != '<' && !Character.isWhitespace(myBuffer.charAt(end))) end++;
      token(XmlTokenType.XML_DATA_CHARACTERS, at);
      return end;
    }
    if (startsWith(at, "<!--")) {
      // One token covers the whole comment; the platform's lexer gives separate start, text and
      // end tokens.
      token(XmlTokenType.XML_COMMENT_CHARACTERS, at);
      return indexOf("-->", at + 4);
    }
    if (startsWith(at, "<?") || startsWith(at, "<!")) {
      // Processing instructions, doctypes and CDATA sections stay one token here; the platform's
      // lexer splits them.
      token(XmlTokenType.XML_DECL_START, at);
      return indexOf(">", at);
    }
    if (startsWith(at, "</")) {
      token(XmlTokenType.XML_END_TAG_START, at);
      return inTag(at + 2);
    }
    token(XmlTokenType.XML_START_TAG_START, at);
    return inTag(at + 1);
  }

  private boolean startsWith(int at, String what) {
    return at + what.length() <= myEnd && myBuffer.subSequence(at, at + what.length()).toString().equals(what);
  }

  /** From inside a tag to just after its end. */
  private int inTag(int at) {
    while (at < myEnd) {
      char c = myBuffer.charAt(at);
      if (c == '>') {
        token(XmlTokenType.XML_TAG_END, at);
        return at + 1;
      }
      if (startsWith(at, "/>")) {
        token(XmlTokenType.XML_EMPTY_ELEMENT_END, at);
        return at + 2;
      }
      if (c == '<') return at;
      if (Character.isWhitespace(c)) {
        token(XmlTokenType.XML_WHITE_SPACE, at);
        while (at < myEnd && Character.isWhitespace(myBuffer.charAt(at))) at++;
      }
      else if (c == '=') {
        token(XmlTokenType.XML_EQ, at++);
      }
      else if (c == '"' || c == '\'') {
        token(XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER, at++);
        int end = at;
        while (end < myEnd && myBuffer.charAt(end) != c) end++;
        if (end > at) token(XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, at);
        at = end;
        if (at < myEnd) token(XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER, at++);
      }
      else {
        token(XmlTokenType.XML_NAME, at);
        while (at < myEnd && "<>=/\"' \t\r\n".indexOf(myBuffer.charAt(at)) < 0) at++;
        if (myBounds.get(myBounds.size() - 1) == at) at++;
      }
    }
    return at;
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myBounds.get(Math.min(myIndex, myBounds.size() - 1));
  }

  @Override
  public int getTokenEnd() {
    return myBounds.get(Math.min(myIndex + 1, myBounds.size() - 1));
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
