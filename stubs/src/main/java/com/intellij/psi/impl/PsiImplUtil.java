// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;

public class PsiImplUtil {
  /** The type a type name stands for. */
  public static PsiType buildTypeFromTypeString(String typeName, PsiElement context, PsiFile psiFile) {
    return JavaPsiFacade.getInstance(psiFile.getProject()).getElementFactory()
      .createTypeByFQClassName(typeName, com.intellij.psi.search.GlobalSearchScope.allScope(psiFile.getProject()));
  }
}
