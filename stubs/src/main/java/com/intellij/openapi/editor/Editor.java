// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public interface Editor extends com.intellij.openapi.util.UserDataHolder {
  default boolean isOneLineMode() {
    return false;
  }

  default com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() {
    return com.intellij.openapi.editor.colors.EditorColorsManager.getInstance().getGlobalScheme();
  }

  default java.awt.Point visualPositionToXY(VisualPosition visible) {
    return new java.awt.Point();
  }

  default java.awt.Point logicalPositionToXY(LogicalPosition pos) {
    return new java.awt.Point();
  }

  /**
   * Gives null in this stub, unlike the platform, whose editors always return a caret model.
   */
  default CaretModel getCaretModel() {
    return null;
  }

  /**
   * Gives null in this stub, unlike the platform, where an editor always has a document.
   */
  default com.intellij.openapi.editor.Document getDocument() {
    return null;
  }

  default VisualPosition xyToVisualPosition(java.awt.Point p) {
    return new VisualPosition(0, 0);
  }

  default LogicalPosition visualToLogicalPosition(VisualPosition visiblePos) {
    return new LogicalPosition(visiblePos.line, visiblePos.column);
  }

  default int logicalPositionToOffset(LogicalPosition pos) {
    Document document = getDocument();
    return document == null ? 0 : document.getLineStartOffset(pos.line) + pos.column;
  }

  default javax.swing.JComponent getContentComponent() {
    return null;
  }

  default javax.swing.JComponent getComponent() {
    return null;
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  default EditorGutter getGutter() {
    return null;
  }

  default EditorSettings getSettings() {
    return new EditorSettings();
  }

  default <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return null;
  }

  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
  }

  default SelectionModel getSelectionModel() {
    return new SelectionModel() { };
  }

  default void addEditorMouseListener(com.intellij.openapi.editor.event.EditorMouseListener listener) {
  }

  default void addEditorMouseMotionListener(com.intellij.openapi.editor.event.EditorMouseMotionListener listener) {
  }

  default VisualPosition logicalToVisualPosition(LogicalPosition logicalPos) {
    return new VisualPosition(logicalPos.line, logicalPos.column);
  }

  default VisualPosition offsetToVisualPosition(int offset) {
    return new VisualPosition(0, offset);
  }

  default LogicalPosition offsetToLogicalPosition(int offset) {
    return new LogicalPosition(0, 0);
  }

  /** Soft wrapping is on while the editor's settings say so. */
  default SoftWrapModel getSoftWrapModel() {
    return new SoftWrapModel() {
      @Override
      public boolean isSoftWrappingEnabled() {
        return getSettings().isUseSoftWraps();
      }
    };
  }

  default ScrollingModel getScrollingModel() {
    return new ScrollingModel() {};
  }

  default boolean isDisposed() {
    return false;
  }

  default com.intellij.openapi.editor.markup.MarkupModel getMarkupModel() {
    return null;
  }

  default FoldingModel getFoldingModel() {
    return null;
  }

  default void setBorder(javax.swing.border.Border border) {
  }

  default void setHeaderComponent(javax.swing.JComponent header) {
  }

  default void addEditorMouseListener(com.intellij.openapi.editor.event.EditorMouseListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }

  default void addEditorMouseMotionListener(com.intellij.openapi.editor.event.EditorMouseMotionListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }

  default EditorKind getEditorKind() {
    return EditorKind.MAIN_EDITOR;
  }

  /** The file of the editor's document, as the document manager knows it. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    Document document = getDocument();
    return document == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(document);
  }
}
