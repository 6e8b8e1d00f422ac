// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public class PsiDocumentManagerBase extends PsiDocumentManager {
  /** The file is the document's from now on (a code fragment edited in the document). */
  public void associatePsi(Document document, PsiFile file) {
    putFile(document, file);
  }
}
