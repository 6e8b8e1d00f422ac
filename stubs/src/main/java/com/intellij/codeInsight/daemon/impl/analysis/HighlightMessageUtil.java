// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiSubstitutor;

/** The name a message gives a symbol: a class's qualified name, else its name. */
public class HighlightMessageUtil {
  public static String getSymbolName(PsiElement symbol, PsiSubstitutor substitutor) {
    if (symbol instanceof PsiClass && ((PsiClass)symbol).getQualifiedName() != null) return ((PsiClass)symbol).getQualifiedName();
    return symbol instanceof PsiNamedElement ? ((PsiNamedElement)symbol).getName() : symbol.getText();
  }
}
