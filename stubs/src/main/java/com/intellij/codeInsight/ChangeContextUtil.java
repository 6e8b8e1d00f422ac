// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

/** Keeps what an element's references point at while it is moved (the stand-in's code model resolves none). */
public final class ChangeContextUtil {
  public static void encodeContextInfo(PsiElement scope, boolean includeRefClasses, boolean canChangeQualifier) {
  }

  public static PsiElement decodeContextInfo(PsiElement scope, PsiClass thisClass, PsiElement thisAccessExpr) {
    return scope;
  }
}
