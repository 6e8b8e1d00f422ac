// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.markup;

public interface ActiveGutterRenderer extends LineMarkerRenderer {
  default boolean canDoAction(com.intellij.openapi.editor.Editor editor, java.awt.event.MouseEvent e) {
    return false;
  }

  default void doAction(com.intellij.openapi.editor.Editor editor, java.awt.event.MouseEvent e) {
  }
}
