// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class HighlighterFactory {
  /** Colours the text by the syntax highlighter's lexer. */
  public static EditorHighlighter createHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    return new com.intellij.openapi.editor.ex.util.LexerEditorHighlighter(highlighter, scheme);
  }
}
