// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.impl;

public class EditorImpl extends com.intellij.openapi.util.UserDataHolderBase implements com.intellij.openapi.editor.ex.EditorEx {
  private final com.intellij.openapi.Disposable disposable = () -> { };

  public com.intellij.openapi.Disposable getDisposable() {
    return disposable;
  }

  /** Sizes are measured again from the text; the stand-in draws nothing. */
  public void resetSizes() {
  }

  private boolean myPaintSelection;

  public void setPaintSelection(boolean paintSelection) {
    myPaintSelection = paintSelection;
  }

  public void throwDisposalError(String msg) {
    throw new IllegalStateException(msg);
  }
}
