// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
  /** The text the highlighter colours. */
  default void setText(CharSequence text) {
  }
}
