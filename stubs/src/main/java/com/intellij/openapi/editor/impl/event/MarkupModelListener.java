// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.impl.event;

public interface MarkupModelListener {
  default void afterAdded(com.intellij.openapi.editor.ex.RangeHighlighterEx highlighter) {
  }

  default void beforeRemoved(com.intellij.openapi.editor.ex.RangeHighlighterEx highlighter) {
  }

  default void attributesChanged(com.intellij.openapi.editor.ex.RangeHighlighterEx highlighter, boolean renderersChanged, boolean fontStyleOrColorChanged) {
  }
}
