// Stand-in for the host platform: only what the parts call.
package com.siyeh.ig.psiutils;

import com.intellij.psi.PsiType;

public class TypeUtils {
  public static boolean isJavaLangString(PsiType type) {
    return type != null && type.equalsToText("java.lang.String");
  }

  public static boolean isTypeParameter(PsiType type) {
    return type instanceof com.intellij.psi.PsiClassType classType && classType.resolve() instanceof com.intellij.psi.PsiTypeParameter;
  }
}
