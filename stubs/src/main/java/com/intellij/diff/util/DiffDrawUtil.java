// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

import java.awt.Color;

public final class DiffDrawUtil {
  private DiffDrawUtil() {
  }

  /** The divider's colour: the scheme's background. */
  public static Color getDividerColorFromScheme(EditorColorsScheme scheme) {
    return scheme.getDefaultBackground();
  }
}
