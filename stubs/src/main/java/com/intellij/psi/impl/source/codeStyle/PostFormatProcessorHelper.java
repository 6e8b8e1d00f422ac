// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/** Keeps a post-format pass's range as its edits change the text: offsets of the text before them map past them. */
public class PostFormatProcessorHelper {
  private TextRange myResultTextRange;
  private int myDelta;

  public PostFormatProcessorHelper(CodeStyleSettings settings) {
  }

  public void setResultTextRange(TextRange range) {
    myResultTextRange = range;
  }

  public TextRange getResultTextRange() {
    return myResultTextRange;
  }

  /** An offset in the text before the edits, in the text after them. */
  public int mapOffset(int sourceOffset) {
    return sourceOffset + myDelta;
  }

  /** An edit replaced text of the old length by text of the new one. */
  public void updateResultRange(int oldTextLength, int newTextLength) {
    myDelta += newTextLength - oldTextLength;
    if (myResultTextRange != null) myResultTextRange = myResultTextRange.grown(newTextLength - oldTextLength);
  }
}
