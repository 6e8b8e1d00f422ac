// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter;

public class DocumentBasedFormattingModel implements com.intellij.formatting.FormattingModel {

  public DocumentBasedFormattingModel() {
  }

  public DocumentBasedFormattingModel(Object p0, com.intellij.openapi.project.Project p1, com.intellij.psi.codeStyle.CodeStyleSettings p2, com.intellij.openapi.fileTypes.FileType p3, com.intellij.psi.PsiFile p4) {
  }
}
