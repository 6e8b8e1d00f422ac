// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class FormattingModelProvider {
  public static FormattingModel createFormattingModelForPsiFile(PsiFile file, Block rootBlock, CodeStyleSettings settings) {
    return new FormattingModel() {
      @Override
      public Block getRootBlock() {
        return rootBlock;
      }
    };
  }
}
