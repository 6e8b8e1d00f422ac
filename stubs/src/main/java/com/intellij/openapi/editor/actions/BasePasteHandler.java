// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.ide.CopyPasteManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/** Pastes the clipboard's text at the caret. */
public class BasePasteHandler extends EditorActionHandler {
  /** What is pasted: the clipboard's contents. */
  protected Transferable getContentsToPaste(Editor editor, DataContext dataContext) {
    String text = CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor);
    return text == null ? null : new com.intellij.util.ui.TextTransferable(text);
  }

  @Override
  protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
    Transferable contents = getContentsToPaste(editor, dataContext);
    if (contents == null) return;
    try {
      String text = (String)contents.getTransferData(DataFlavor.stringFlavor);
      int offset = editor.getCaretModel().getOffset();
      editor.getDocument().insertString(offset, text);
    }
    catch (Exception ignored) {
    }
  }
}
