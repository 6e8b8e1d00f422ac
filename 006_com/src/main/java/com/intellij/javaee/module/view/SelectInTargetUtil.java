package com.intellij.javaee.module.view;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

/**
 * Helpers of the Java EE views' Select In targets.
 */
public final class SelectInTargetUtil {
  private SelectInTargetUtil() {
  }

  /** The class that holds the element (the element itself, where it is a class), or null. */
  public static PsiClass getClassSelected(PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
  }
}
