// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter;

import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.psi.PsiFile;

/** The text of a file, as its formatter works on it. */
public class FormattingDocumentModelImpl implements FormattingDocumentModel {
  private final PsiFile myFile;

  private FormattingDocumentModelImpl(PsiFile file) {
    myFile = file;
  }

  public static FormattingDocumentModelImpl createOn(PsiFile file) {
    return new FormattingDocumentModelImpl(file);
  }
}
