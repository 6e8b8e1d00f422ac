// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class PsiUtilCore {

  public static com.intellij.psi.tree.IElementType getElementType(com.intellij.lang.ASTNode p0) {
    return null;
  }

  public static <T extends com.intellij.psi.PsiElement> T getOriginalElement(com.intellij.psi.PsiElement p0, Class<? extends T> p1) {
    return null;
  }

  public static PsiFile getTemplateLanguageFile(com.intellij.psi.xml.XmlFile p0) {
    return null;
  }

  public static PsiElement[] toPsiElementArray(java.util.List<com.intellij.psi.PsiElement> p0) {
    return new PsiElement[0];
  }
}
