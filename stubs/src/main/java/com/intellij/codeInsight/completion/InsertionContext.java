// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class InsertionContext {
  public Editor getEditor() {
    return null;
  }

  public Project getProject() {
    return null;
  }

  public void setLaterRunnable(Runnable runnable) {
  }

  public com.intellij.psi.PsiFile getFile() {
    return null;
  }

  public int getStartOffset() {
    return 0;
  }

  public com.intellij.openapi.editor.Document getDocument() {
    return null;
  }

  public char getCompletionChar() {
    return 0;
  }

  public void setTailOffset(int p0) {
  }

  public void setAddCompletionChar(boolean p0) {
  }

  public int getTailOffset() {
    return 0;
  }

  public static final OffsetKey TAIL_OFFSET = OffsetKey.create("tailOffset");
  private final OffsetMap myOffsetMap = new OffsetMap();

  {
    myOffsetMap.addOffset(TAIL_OFFSET, 0);
  }

  /** The offsets kept while items are inserted, the tail's among them. */
  public OffsetMap getOffsetMap() {
    return myOffsetMap;
  }

  /** Brings the code model up to the document's text (the stand-in's is always in step). */
  public void commitDocument() {
  }
}
