// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {

  /** What the scheme was made with (its program and version). */
  default java.util.Properties getMetaProperties() {
    return new java.util.Properties();
  }

  default String getName() {
    return "Default";
  }

  default String getDisplayName() {
    return getName();
  }

  default com.intellij.openapi.editor.markup.TextAttributes getAttributes(TextAttributesKey key) {
    return new com.intellij.openapi.editor.markup.TextAttributes();
  }

  /** The key's colour; the stand-in's schemes give each key its default. */
  default java.awt.Color getColor(ColorKey key) {
    return key == null ? null : key.getDefaultColor();
  }

  /** The stand-in's schemes keep no colours of their own. */
  default void setColor(ColorKey key, java.awt.Color color) {
  }

  default java.awt.Color getDefaultBackground() {
    return java.awt.Color.WHITE;
  }

  default java.awt.Color getDefaultForeground() {
    return java.awt.Color.BLACK;
  }

  default java.awt.Font getFont(EditorFontType key) {
    int style = key == EditorFontType.BOLD ? java.awt.Font.BOLD : key == EditorFontType.ITALIC ? java.awt.Font.ITALIC
              : key == EditorFontType.BOLD_ITALIC ? java.awt.Font.BOLD | java.awt.Font.ITALIC : java.awt.Font.PLAIN;
    return new java.awt.Font(java.awt.Font.MONOSPACED, style, 13);
  }
}
