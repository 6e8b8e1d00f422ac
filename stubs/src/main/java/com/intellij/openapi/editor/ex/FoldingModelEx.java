// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface FoldingModelEx extends com.intellij.openapi.editor.FoldingModel {
  default void addListener(FoldingListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }
}
