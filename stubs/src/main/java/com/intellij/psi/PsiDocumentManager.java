// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
  private static final PsiDocumentManager instance = new PsiDocumentManager();

  public static PsiDocumentManager getInstance(Project project) {
    return instance;
  }

  public void commitAllDocuments() {
  }

  public void commitDocument(com.intellij.openapi.editor.Document p0) {
  }

  public void doPostponedOperationsAndUnblockDocument(com.intellij.openapi.editor.Document p0) {
  }

  public com.intellij.openapi.editor.Document getDocument(PsiFile file) {
    return null;
  }

  public PsiFile getPsiFile(com.intellij.openapi.editor.Document document) {
    return null;
  }
}
