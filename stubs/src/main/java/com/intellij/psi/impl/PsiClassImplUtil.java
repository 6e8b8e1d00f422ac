// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.Set;

public final class PsiClassImplUtil {
  /** Offers the class's fields, methods and inner classes to the processor; false where it stops. */
  public static boolean processDeclarationsInClass(PsiClass aClass, PsiScopeProcessor processor, ResolveState state, Set<PsiClass> visited,
                                                   PsiElement last, PsiElement place, LanguageLevel languageLevel, boolean isRaw) {
    for (PsiField field : aClass.getFields()) {
      if (!processor.execute(field, state)) return false;
    }
    for (PsiMethod method : aClass.getMethods()) {
      if (!processor.execute(method, state)) return false;
    }
    for (PsiClass inner : aClass.getInnerClasses()) {
      if (!processor.execute(inner, state)) return false;
    }
    return true;
  }
}
