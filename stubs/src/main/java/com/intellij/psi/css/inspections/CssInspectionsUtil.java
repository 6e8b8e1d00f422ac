// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.inspections;

public class CssInspectionsUtil {

  public static boolean isPureCssPropertyName(com.intellij.psi.PsiElement element) {
    return false;
  }
}
