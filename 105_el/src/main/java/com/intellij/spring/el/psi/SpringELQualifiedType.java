package com.intellij.spring.el.psi;

import com.intellij.psi.PsiElement;

/** A qualified type name, as in {@code T(java.lang.Math)} or {@code new java.util.Date()}. */
public interface SpringELQualifiedType extends PsiElement {
}
