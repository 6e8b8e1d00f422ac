// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class LexerEditorHighlighter implements EditorHighlighter {
  public LexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
  }
}
