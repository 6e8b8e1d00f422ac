// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
  /** The text the highlighter colours. */
  default void setText(CharSequence text) {
  }

  /** The tokens from the one holding the offset; none here. */
  default HighlighterIterator createIterator(int startOffset) {
    return new HighlighterIterator() {};
  }
}
