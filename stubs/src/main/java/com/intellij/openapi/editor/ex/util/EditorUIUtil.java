// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

/** The stand-in's editors are not zoomed: sizes and icons stay as they are. */
public class EditorUIUtil {
  public static int scaleWidth(int width, com.intellij.openapi.editor.impl.EditorImpl editor) {
    return width;
  }

  public static javax.swing.Icon scaleIcon(javax.swing.Icon icon, com.intellij.openapi.editor.impl.EditorImpl editor) {
    return icon;
  }
}
