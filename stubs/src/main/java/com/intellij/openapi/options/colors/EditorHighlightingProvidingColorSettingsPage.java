// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;

public interface EditorHighlightingProvidingColorSettingsPage extends ColorSettingsPage {
  default EditorHighlighter createEditorHighlighter(EditorColorsScheme scheme) {
    return null;
  }
}
