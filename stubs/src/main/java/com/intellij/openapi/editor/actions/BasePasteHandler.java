// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.actions;

import com.intellij.codeInsight.editorActions.CopyPastePostProcessor;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pastes the clipboard's text at the caret; each registered copy-paste post-processor gets back the data it put there with it. */
public class BasePasteHandler extends EditorActionHandler {
  /** What is pasted: the clipboard's contents. */
  protected Transferable getContentsToPaste(Editor editor, DataContext dataContext) {
    // The caret argument is ignored; this stub inserts at the primary caret's offset and leaves
    // any selection in place, unlike the IDE's paste, which replaces the selection and handles
    // every caret.
    return CopyPasteManager.getInstance().getContents();
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
    Transferable contents = getContentsToPaste(editor, dataContext);
    if (contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) return;
    String text;
    try {
      text = (String)contents.getTransferData(DataFlavor.stringFlavor);
    }
    catch (Exception ignored) {
      return;
    }
    Project project = host.Registry.project();
    Map<CopyPastePostProcessor, List> data = new LinkedHashMap<>();
    for (CopyPastePostProcessor<?> processor : host.Registry.<CopyPastePostProcessor<?>>extensions(CopyPastePostProcessor.class.getName())) {
      List<?> values = processor.extractTransferableData(contents);
      if (!values.isEmpty()) data.put(processor, values);
    }
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, text);
    editor.getCaretModel().moveToOffset(offset + text.length());
    if (data.keySet().stream().anyMatch(p -> p.requiresAllDocumentsToBeCommitted(editor, project))) {
      PsiDocumentManager.getInstance(project).commitAllDocuments();
    }
    RangeMarker bounds = editor.getDocument().createRangeMarker(offset, offset + text.length());
    data.forEach((processor, values) -> processor.processTransferableData(project, editor, bounds, offset, Ref.create(false), values));
  }
}
