// Stand-in for the host platform: only what the parts call.
package com.selradex.documentation;

public class GoDocumentationProvider {
  public static String getReferenceText(com.intellij.psi.PsiElement element, boolean withPackage, boolean forLink) {
    return null;
  }
}
