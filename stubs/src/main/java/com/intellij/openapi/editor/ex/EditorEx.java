// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex;

public interface EditorEx extends com.intellij.openapi.editor.Editor {
  default void setColorsScheme(com.intellij.openapi.editor.colors.EditorColorsScheme scheme) {
  }

  default java.awt.Color getBackgroundColor() {
    return null;
  }

  default void setPlaceholder(CharSequence text) {
  }

  default CharSequence getPlaceholder() {
    return null;
  }

  default com.intellij.openapi.actionSystem.DataContext getDataContext() {
    return null;
  }

  default javax.swing.JScrollPane getScrollPane() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  default void installPopupHandler(com.intellij.openapi.editor.impl.ContextMenuPopupHandler popupHandler) {
  }

  default javax.swing.JComponent getPermanentHeaderComponent() {
    return null;
  }

  default void setPermanentHeaderComponent(javax.swing.JComponent component) {
  }

  default void setBackgroundColor(java.awt.Color color) {
  }

  /** The editor's highlighter (the stand-in's editors keep it). */
  default void setHighlighter(com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter) {
  }

  /**
   * This default makes a new empty highlighter on each call, and setHighlighter drops its
   * argument, unlike the IDE's editor, which returns the highlighter it was given.
   */
  default com.intellij.openapi.editor.highlighter.EditorHighlighter getHighlighter() {
    return new com.intellij.openapi.editor.highlighter.EditorHighlighter() {};
  }

  default void setHorizontalScrollbarVisible(boolean b) {
  }

  default void setVerticalScrollbarVisible(boolean b) {
  }

  default void setContextMenuGroupId(String groupId) {
  }

  default void setEmbeddedIntoDialogWrapper(boolean b) {
  }

  default void setOneLineMode(boolean b) {
  }
}
