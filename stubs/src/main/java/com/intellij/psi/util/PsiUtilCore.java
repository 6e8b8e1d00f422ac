// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class PsiUtilCore {

  public static com.intellij.psi.tree.IElementType getElementType(com.intellij.lang.ASTNode p0) {
    return null;
  }

  public static <T extends com.intellij.psi.PsiElement> T getOriginalElement(T element, Class<? extends T> elementClass) {
    return element;
  }

  public static PsiFile getTemplateLanguageFile(com.intellij.psi.xml.XmlFile p0) {
    return null;
  }

  public static PsiElement[] toPsiElementArray(java.util.Collection<? extends PsiElement> elements) {
    return elements.toArray(PsiElement.EMPTY_ARRAY);
  }
}
