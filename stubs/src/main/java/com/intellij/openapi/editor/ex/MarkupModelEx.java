// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface MarkupModelEx extends com.intellij.openapi.editor.markup.MarkupModel {
  default void addMarkupModelListener(com.intellij.openapi.Disposable parentDisposable, com.intellij.openapi.editor.impl.event.MarkupModelListener listener) {
  }
}
