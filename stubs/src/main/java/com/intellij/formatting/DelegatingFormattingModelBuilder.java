// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;

public interface DelegatingFormattingModelBuilder extends FormattingModelBuilder {

  default boolean dontFormatMyModel() {
    return false;
  }

  default boolean dontFormatMyModel(PsiElement element) {
    return dontFormatMyModel();
  }
}
