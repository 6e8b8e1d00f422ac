// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public class FontPreferences {
  public static final int DEFAULT_FONT_SIZE = 13;
}
