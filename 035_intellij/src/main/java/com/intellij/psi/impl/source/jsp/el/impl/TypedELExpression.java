/*
 * Lets an EL expression report its Java type, or null when none is known.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.PsiType;
import com.intellij.psi.jsp.el.ELExpression;

import org.jetbrains.annotations.Nullable;

public interface TypedELExpression extends ELExpression {
  @Nullable
  PsiType getType();
}
