// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;

import java.awt.datatransfer.Transferable;
import java.util.Collections;
import java.util.List;

/** Gathers data of copied text (put on the clipboard with it) and acts on it where the text is pasted. */
public abstract class CopyPastePostProcessor<T extends TextBlockTransferableData> {
  public List<T> collectTransferableData(PsiFile file, Editor editor, int[] startOffsets, int[] endOffsets) {
    return Collections.emptyList();
  }

  public List<T> extractTransferableData(Transferable content) {
    return Collections.emptyList();
  }

  public void processTransferableData(Project project, Editor editor, RangeMarker bounds, int caretOffset, Ref<Boolean> indented, List<T> values) {
  }

  public boolean requiresAllDocumentsToBeCommitted(Editor editor, Project project) {
    return true;
  }
}
