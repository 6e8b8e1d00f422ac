/*
 * Code-model view of a rule attribute, whose value is a raw chunk, a decimal or an expression,
 * each of which may be absent.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface DroolsAttribute extends PsiElement {
  @Nullable
  DroolsChunk getChunk();

  @Nullable
  DroolsDecimal getDecimal();

  @Nullable
  DroolsExpression getExpression();
}
