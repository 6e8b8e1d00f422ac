// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors;

public enum EditorFontType {
  PLAIN, BOLD, ITALIC, BOLD_ITALIC
}
