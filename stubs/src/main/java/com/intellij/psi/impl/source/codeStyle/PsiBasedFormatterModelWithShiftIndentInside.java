// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingModel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;

/** The formatting model of a file: its root block over its text. */
public class PsiBasedFormatterModelWithShiftIndentInside implements FormattingModel {
  private final PsiFile myFile;
  private final Block myRootBlock;
  private final FormattingDocumentModelImpl myDocumentModel;

  public PsiBasedFormatterModelWithShiftIndentInside(PsiFile file, Block rootBlock, FormattingDocumentModelImpl documentModel) {
    myFile = file;
    myRootBlock = rootBlock;
    myDocumentModel = documentModel;
  }

  @Override
  public Block getRootBlock() {
    return myRootBlock;
  }
}
