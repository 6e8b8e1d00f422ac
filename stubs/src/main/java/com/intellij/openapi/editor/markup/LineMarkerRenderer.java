// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

public interface LineMarkerRenderer {
  void paint(com.intellij.openapi.editor.Editor editor, java.awt.Graphics g, java.awt.Rectangle r);
}
