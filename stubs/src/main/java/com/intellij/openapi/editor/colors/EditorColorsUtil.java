// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public final class EditorColorsUtil {
  private EditorColorsUtil() {
  }

  public static EditorColorsScheme getGlobalOrDefaultColorScheme() {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }

  /** The key's colour in the global scheme, else its default. */
  public static java.awt.Color getGlobalOrDefaultColor(ColorKey key) {
    java.awt.Color color = getGlobalOrDefaultColorScheme().getColor(key);
    return color != null ? color : key.getDefaultColor();
  }
}
