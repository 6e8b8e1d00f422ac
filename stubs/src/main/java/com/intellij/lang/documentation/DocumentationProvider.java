// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.documentation;

public interface DocumentationProvider {
  default com.intellij.psi.PsiElement getDocumentationElementForLink(com.intellij.psi.PsiManager psiManager, String link, com.intellij.psi.PsiElement context) {
    return null;
  }

  default com.intellij.psi.PsiElement getDocumentationElementForLookupItem(com.intellij.psi.PsiManager psiManager, Object object, com.intellij.psi.PsiElement element) {
    return null;
  }
}
