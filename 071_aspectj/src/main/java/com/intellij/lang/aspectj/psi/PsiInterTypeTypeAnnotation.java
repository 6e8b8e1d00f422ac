package com.intellij.lang.aspectj.psi;

import com.intellij.aop.psi.PsiPointcutExpression;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A "declare @type" annotation of the types that its pattern names.
 */
public interface PsiInterTypeTypeAnnotation extends PsiElement {
  /** The aspect that holds the declaration. */
  PsiAspect getAspect();

  /** The one type the pattern names, or null where it names no single type. */
  @Nullable
  PsiClass getSingleType();

  @Nullable
  PsiPointcutExpression getPointcutExpression();

  @Nullable
  PsiAnnotation getAnnotation();
}
