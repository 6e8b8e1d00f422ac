// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameIdentifierOwner;

/** The ranges that problems of a declaration are shown on: its name where it has one. */
public class HighlightNamesUtil {
  public static TextRange getMethodDeclarationTextRange(PsiMethod method) {
    return nameRange(method);
  }

  public static TextRange getFieldDeclarationTextRange(PsiField field) {
    return nameRange(field);
  }

  private static TextRange nameRange(PsiElement element) {
    PsiElement name = element instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)element).getNameIdentifier() : null;
    return (name != null ? name : element).getTextRange();
  }

  public static TextRange getClassDeclarationTextRange(com.intellij.psi.PsiClass aClass) {
    return nameRange(aClass);
  }
}
