// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;

public abstract class TailType {
  public static final TailType DOT = createSimpleTailType('.');

  public abstract int processTail(Editor editor, int tailOffset);

  /**
   * Only returns the next offset; the platform's version also writes the character into the
   * document.
   */
  public static int insertChar(Editor editor, int tailOffset, char c) {
    return tailOffset + 1;
  }

  public static int moveCaret(Editor editor, int tailOffset, int delta) {
    return tailOffset + delta;
  }

  public static TailType createSimpleTailType(char c) {
    return new TailType() {
      @Override
      public int processTail(Editor editor, int tailOffset) {
        return insertChar(editor, tailOffset, c);
      }
    };
  }

  public static int insertChar(Editor editor, int tailOffset, char c, boolean overwrite) {
    return insertChar(editor, tailOffset, c);
  }

  public static final TailType SPACE = createSimpleTailType(' ');
}
