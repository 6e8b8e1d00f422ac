package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiElement;

/**
 * A member that an aspect declares on another type ("Target.member").
 */
public interface PsiInterTypeDeclaration extends PsiElement {
  /** The aspect that holds the declaration. */
  PsiAspect getAspect();

  /** The "Target." part that names the type receiving the member. */
  PsiInterTypeReference getInterTypeReference();

  /** The element that problems of the declaration are shown on. */
  PsiElement getProblemTarget();
}
