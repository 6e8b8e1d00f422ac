package com.intellij.lang.javascript.generation;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;

/** The generate actions' base: only what its handlers call. */
public abstract class BaseJSGenerateAction {
  /** Whether members can be generated into the target: a class, not an interface. */
  public static boolean isClassWithMembersToGenerate(PsiElement target) {
    return target instanceof JSClass && !((JSClass)target).isInterface();
  }
}
