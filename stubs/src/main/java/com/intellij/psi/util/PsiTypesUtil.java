// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;

public class PsiTypesUtil {
  public static PsiClass getPsiClass(PsiType type) {
    return null;
  }

  public static com.intellij.psi.PsiClassType getClassType(com.intellij.psi.PsiClass psiClass) {
    return com.intellij.psi.JavaPsiFacade.getElementFactory(psiClass.getProject()).createTypeByFQClassName(psiClass.getQualifiedName());
  }
}
