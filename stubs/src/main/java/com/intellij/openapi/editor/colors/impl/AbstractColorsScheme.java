// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors.impl;

import java.awt.Color;

public abstract class AbstractColorsScheme {
  /** Set as a key's colour: the key takes its parent's colour. */
  public static final Color INHERITED_COLOR_MARKER = new Color(0, 0, 0, 0);
}
