// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public final class EditorColorsUtil {
  private EditorColorsUtil() {
  }

  public static EditorColorsScheme getGlobalOrDefaultColorScheme() {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }
}
