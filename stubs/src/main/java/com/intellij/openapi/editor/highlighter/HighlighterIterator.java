// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.highlighter;

public interface HighlighterIterator {
  default com.intellij.psi.tree.IElementType getTokenType() {
    return null;
  }

  default int getStart() {
    return 0;
  }

  default int getEnd() {
    return 0;
  }

  default void advance() {
  }

  default void retreat() {
  }

  /** Past the last token or before the first. */
  default boolean atEnd() {
    return true;
  }
}
