// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class PsiUtilBase {
  /** The element at the caret in the file of the editor's document. */
  public static PsiElement getElementAtCaret(Editor editor) {
    PsiFile file = PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument());
    return file == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
  }

  /** The file the element is in, or null. */
  public static com.intellij.openapi.vfs.VirtualFile getVirtualFile(PsiElement element) {
    if (element == null || !element.isValid()) return null;
    com.intellij.psi.PsiFile file = element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }

  /** The file or folder a file-system element stands for, or null for any other element. */
  public static com.intellij.openapi.vfs.VirtualFile asVirtualFile(PsiElement element) {
    return element instanceof com.intellij.psi.PsiFileSystemItem ? ((com.intellij.psi.PsiFileSystemItem)element).getVirtualFile() : null;
  }

  /** The file of the editor's document. */
  public static PsiFile getPsiFileInEditor(Editor editor, com.intellij.openapi.project.Project project) {
    return PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
  }
}
