// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

public interface MarkupModel {
  default com.intellij.openapi.editor.Document getDocument() {
    return null;
  }

  /** Takes every highlighter off; the stand-in's model keeps none. */
  default void removeAllHighlighters() {
  }

  /** The stand-in's model keeps no highlighters: none is added. */
  default RangeHighlighter addRangeHighlighter(com.intellij.openapi.editor.colors.TextAttributesKey key, int startOffset, int endOffset,
                                               int layer, HighlighterTargetArea targetArea) {
    return null;
  }

  default RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes,
                                               HighlighterTargetArea targetArea) {
    return null;
  }

  default RangeHighlighter addLineHighlighter(int line, int layer, TextAttributes attributes) {
    return null;
  }
}
