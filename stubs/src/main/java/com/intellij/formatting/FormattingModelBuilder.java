// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public interface FormattingModelBuilder {

  default FormattingModel createModel(FormattingContext formattingContext) {
    return createModel(formattingContext.getPsiElement(), formattingContext.getCodeStyleSettings());
  }

  default FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
    return null;
  }
}
