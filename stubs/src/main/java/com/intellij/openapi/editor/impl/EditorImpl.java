// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.impl;

public class EditorImpl extends com.intellij.openapi.util.UserDataHolderBase implements com.intellij.openapi.editor.ex.EditorEx {
  private final com.intellij.openapi.Disposable disposable = () -> { };

  public com.intellij.openapi.Disposable getDisposable() {
    return disposable;
  }

  public void throwDisposalError(String msg) {
    throw new IllegalStateException(msg);
  }
}
