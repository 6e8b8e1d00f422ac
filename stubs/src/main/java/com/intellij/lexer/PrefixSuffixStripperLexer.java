// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/** Cuts a range into its prefix, the middle and its suffix, each one token when present. */
public class PrefixSuffixStripperLexer extends LexerBase {
  private final String myPrefix;
  private final IElementType myPrefixType;
  private final String mySuffix;
  private final IElementType mySuffixType;
  private final IElementType myMiddleType;
  private CharSequence myBuffer;
  private int myStart;
  private int myEnd;
  private int myBufferEnd;
  private int myMiddleEnd;
  private IElementType myType;

  public PrefixSuffixStripperLexer(String prefix, IElementType prefixType, String suffix, IElementType suffixType,
                                   IElementType middleTokenType) {
    myPrefix = prefix;
    myPrefixType = prefixType;
    mySuffix = suffix;
    mySuffixType = suffixType;
    myMiddleType = middleTokenType;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // The initial state is ignored and getState stays 0 here, whereas the platform's class keeps
    // its stage (prefix, middle or suffix) as the lexer state.
    myBuffer = buffer;
    myBufferEnd = endOffset;
    String text = buffer.subSequence(startOffset, endOffset).toString();
    int prefixEnd = text.startsWith(myPrefix) ? startOffset + myPrefix.length() : startOffset;
    myMiddleEnd = text.length() >= myPrefix.length() + mySuffix.length() && text.endsWith(mySuffix) ? endOffset - mySuffix.length() : endOffset;
    myStart = startOffset;
    myEnd = startOffset;
    pick(prefixEnd > startOffset ? prefixEnd : -1);
  }

  private void pick(int prefixEnd) {
    myStart = myEnd;
    if (prefixEnd > 0) {
      myEnd = prefixEnd;
      myType = myPrefixType;
    }
    else if (myStart < myMiddleEnd) {
      myEnd = myMiddleEnd;
      myType = myMiddleType;
    }
    else if (myStart < myBufferEnd) {
      myEnd = myBufferEnd;
      myType = mySuffixType;
    }
    else {
      myType = null;
    }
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
  public void advance() {
    if (myType != null) pick(-1);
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
