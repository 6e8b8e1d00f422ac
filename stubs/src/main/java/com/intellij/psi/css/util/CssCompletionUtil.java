// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.util;

public class CssCompletionUtil {

  public static com.intellij.codeInsight.lookup.LookupElement lookupForSelectorSuffix(java.lang.String p0, com.intellij.psi.css.CssSelectorSuffix p1, com.intellij.psi.PsiElement p2, com.intellij.psi.PsiFile p3) {
    // Gives null in this stub, while the platform builds a lookup element for the selector suffix.
    return null;
  }

  public static com.intellij.codeInsight.lookup.LookupElement lookupForSelectorSuffix(java.lang.String p0, com.intellij.psi.css.CssSelectorSuffix p1, com.intellij.psi.PsiElement p2, Object p3) {
    return null;
  }

  public static com.intellij.codeInsight.lookup.LookupElement lookupForSelectorSuffixFromHtml(String name, com.intellij.psi.css.CssSelectorSuffixType type, com.intellij.psi.PsiFile file, com.intellij.psi.PsiElement element, com.intellij.openapi.project.Project project) {
    return com.intellij.codeInsight.lookup.LookupElementBuilder.create(name);
  }
}
