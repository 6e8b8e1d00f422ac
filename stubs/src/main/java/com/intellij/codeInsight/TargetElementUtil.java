// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

public class TargetElementUtil {
  /** The reference at the editor's caret. */
  public static PsiReference findReference(Editor editor) {
    return findReference(editor, editor.getCaretModel().getOffset());
  }

  /** The reference at the offset of the editor's file, if any. */
  public static PsiReference findReference(Editor editor, int offset) {
    Project project = editor.getProject();
    PsiFile file = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    return file == null ? null : file.findReferenceAt(offset);
  }
}
