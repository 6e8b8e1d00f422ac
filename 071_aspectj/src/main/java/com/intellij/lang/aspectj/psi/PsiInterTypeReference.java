/*
 * Gives the target of an inter-type declaration as its Java code reference, the class that
 * reference resolves to, and the class name.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "Target." part of an inter-type declaration.
 */
public interface PsiInterTypeReference extends PsiElement {
  @NotNull
  PsiJavaCodeReferenceElement getReferenceElement();

  /**
   * Null where the target does not resolve to a class.
   */
  @Nullable
  PsiClass getReferencedClass();

  @NotNull
  String getReferencedClassName();
}
