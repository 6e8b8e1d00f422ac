/*
 * Answers true for a reference method whose PSI element carries javax.ejb.Remove or
 * javax.ejb.Init. An element that cannot hold modifiers yields false.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;

import java.util.Arrays;
import java.util.List;

public class EjbEmptyMethodExtension implements Condition<RefMethod> {
  /**
   * Either annotation alone is enough for a match.
   */
  private static final List<String> EMPTY_METHODS_ANNOTATIONS = Arrays.asList("javax.ejb.Remove", "javax.ejb.Init");
  @Override
  public boolean value(RefMethod refMethod) {
    final PsiElement element = refMethod.getPsiElement();
    return element instanceof PsiModifierListOwner && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, EMPTY_METHODS_ANNOTATIONS, 0);
  }
}
