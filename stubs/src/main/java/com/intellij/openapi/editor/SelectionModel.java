// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface SelectionModel {
  default void removeSelection() {
  }

  default void setSelection(int startOffset, int endOffset) {
  }

  default boolean hasSelection() {
    return false;
  }

  default String getSelectedText() {
    return null;
  }

  default int getSelectionStart() {
    return 0;
  }

  default int getSelectionEnd() {
    return 0;
  }

  default VisualPosition getSelectionStartPosition() {
    return new VisualPosition(0, 0);
  }

  default VisualPosition getSelectionEndPosition() {
    return new VisualPosition(0, 0);
  }

  default void addSelectionListener(com.intellij.openapi.editor.event.SelectionListener listener) {
  }

  default void addSelectionListener(com.intellij.openapi.editor.event.SelectionListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }

  /** Selects the caret's line; the stand-in editor has no lines to select. */
  default void selectLineAtCaret() {
  }

  /** Puts the selected text on the system clipboard, where there is one. */
  default void copySelectionToClipboard() {
    String text = getSelectedText();
    if (text == null || java.awt.GraphicsEnvironment.isHeadless()) return;
    java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection(text), null);
  }
}
