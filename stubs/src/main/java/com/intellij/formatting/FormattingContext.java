// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class FormattingContext {
  private PsiElement myElement;
  private CodeStyleSettings mySettings;

  public static FormattingContext create(PsiElement element, CodeStyleSettings settings) {
    FormattingContext context = new FormattingContext();
    context.myElement = element;
    context.mySettings = settings;
    return context;
  }

  public com.intellij.psi.PsiFile getContainingFile() {
    return myElement == null ? null : myElement.getContainingFile();
  }

  public CodeStyleSettings getCodeStyleSettings() {
    return mySettings;
  }

  public com.intellij.lang.ASTNode getNode() {
    return myElement == null ? null : myElement.getNode();
  }

  public PsiElement getPsiElement() {
    return myElement;
  }
}
