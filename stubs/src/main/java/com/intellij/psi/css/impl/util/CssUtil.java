// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util;

import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.search.GlobalSearchScope;

public class CssUtil {

  public static com.intellij.psi.PsiElement appendStatementWithSemicolonIfNeeded(com.intellij.openapi.project.Project p0, com.intellij.psi.PsiElement p1) {
    return null;
  }

  public static boolean isHackPropertyName(java.lang.String p0) {
    return false;
  }

  public static int getLineNumber(com.intellij.psi.css.CssSelector p0) {
    return 0;
  }

  public static com.intellij.psi.css.CssTerm getEnclosingTerm(com.intellij.psi.PsiElement p0) {
    return null;
  }

  public static boolean isCssDeclaration(com.intellij.psi.PsiElement p0) {
    return false;
  }

  public static CssDeclaration getDeclaration(com.intellij.psi.PsiElement p0) {
    return null;
  }

  public static GlobalSearchScope getCompletionAndResolvingScopeForModule(com.intellij.openapi.module.Module p0, com.intellij.psi.PsiFile p1) {
    return null;
  }

  public static java.util.List<String> getClassNames(java.lang.String p0, com.intellij.psi.xml.XmlAttributeValue p1, Object p2) {
    return new java.util.ArrayList<>();
  }

  public static com.intellij.psi.search.GlobalSearchScope getCompletionAndResolvingScopeForElement(com.intellij.psi.PsiElement element) {
    return null;
  }
}
