// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;

/** Colours the whole text alike. */
public class EmptyEditorHighlighter implements EditorHighlighter {
  private final TextAttributes myAttributes;

  public EmptyEditorHighlighter(TextAttributes attributes) {
    myAttributes = attributes;
  }

  public TextAttributes getAttributes() {
    return myAttributes;
  }
}
