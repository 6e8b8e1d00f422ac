// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface Caret {

  /**
   * Null in this stub; a platform caret always belongs to an editor.
   */
  default Editor getEditor() {
    return null;
  }

  default int getOffset() {
    return 0;
  }

  default VisualPosition getVisualPosition() {
    return new VisualPosition(0, 0);
  }

  default boolean hasSelection() {
    return getSelectionStart() != getSelectionEnd();
  }

  default int getSelectionStart() {
    return getOffset();
  }

  default int getSelectionEnd() {
    return getOffset();
  }

  default int getLeadSelectionOffset() {
    return getOffset();
  }

  default VisualPosition getSelectionStartPosition() {
    return getVisualPosition();
  }

  default VisualPosition getSelectionEndPosition() {
    return getVisualPosition();
  }

  default VisualPosition getLeadSelectionPosition() {
    return getVisualPosition();
  }

  default void removeSelection() {
  }

  default void setSelection(int startOffset, int endOffset) {
  }

  default void setSelection(VisualPosition startPosition, int startOffset, VisualPosition endPosition, int endOffset) {
  }

  default void moveToVisualPosition(VisualPosition pos) {
  }

  default void moveToOffset(int offset) {
  }
}
