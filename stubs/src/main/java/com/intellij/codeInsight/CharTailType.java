// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;

/** Inserts one character after a completed item. */
public class CharTailType extends TailType {
  private final char myChar;

  public CharTailType(char c) {
    myChar = c;
  }

  @Override
  public int processTail(Editor editor, int tailOffset) {
    return insertChar(editor, tailOffset, myChar);
  }
}
