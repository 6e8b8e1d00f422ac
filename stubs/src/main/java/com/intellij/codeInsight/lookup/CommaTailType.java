// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.TailType;
import com.intellij.openapi.editor.Editor;

/** Inserts {@code ", "} after a completed item (an argument before the next one). */
public class CommaTailType extends TailType {
  public static final CommaTailType INSTANCE = new CommaTailType();

  @Override
  public int processTail(Editor editor, int tailOffset) {
    return insertChar(editor, insertChar(editor, tailOffset, ','), ' ');
  }
}
