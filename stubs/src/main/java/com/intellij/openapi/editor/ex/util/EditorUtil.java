// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.ex.util;

import java.awt.event.MouseWheelEvent;

public class EditorUtil {
  /** Whether the editor shows a file (and not a text of its own). */
  public static boolean isRealFileEditor(com.intellij.openapi.editor.Editor editor) {
    return editor != null && com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(editor.getDocument()) != null;
  }

  public static boolean isChangeFontSize(MouseWheelEvent e) {
    return false;
  }

  /** The text editor's editor, where the file editor is one. */
  public static com.intellij.openapi.editor.ex.EditorEx getEditorEx(com.intellij.openapi.fileEditor.FileEditor fileEditor) {
    com.intellij.openapi.editor.Editor editor = fileEditor instanceof com.intellij.openapi.fileEditor.TextEditor textEditor ? textEditor.getEditor() : null;
    return editor instanceof com.intellij.openapi.editor.ex.EditorEx editorEx ? editorEx : null;
  }

  /** The selected text's range (the caret's offset where nothing is selected). */
  public static com.intellij.openapi.util.TextRange getSelectionInAnyMode(com.intellij.openapi.editor.Editor editor) {
    com.intellij.openapi.editor.SelectionModel selection = editor.getSelectionModel();
    return new com.intellij.openapi.util.TextRange(selection.getSelectionStart(), selection.getSelectionEnd());
  }
}
