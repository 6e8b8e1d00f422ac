// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class FormattingContext {

  public com.intellij.psi.PsiFile getContainingFile() {
    return null;
  }

  public CodeStyleSettings getCodeStyleSettings() {
    return null;
  }

  public PsiElement getPsiElement() {
    return null;
  }
}
