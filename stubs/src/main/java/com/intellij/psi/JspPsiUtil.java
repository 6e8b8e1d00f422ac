// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class JspPsiUtil {
  public static boolean isInJspFile(PsiElement element) {
    return false;
  }

  public static com.intellij.psi.jsp.JspFile getJspFile(PsiElement element) {
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    return file instanceof com.intellij.psi.jsp.JspFile ? (com.intellij.psi.jsp.JspFile)file : null;
  }
}
