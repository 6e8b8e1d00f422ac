package com.intellij.spring.el.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

/** A qualified type name, as in {@code T(java.lang.Math)} or {@code new java.util.Date()}. */
public interface SpringELQualifiedType extends PsiElement {
  /** The type of the name; null where no class of that name is found. */
  PsiType getType();
}
