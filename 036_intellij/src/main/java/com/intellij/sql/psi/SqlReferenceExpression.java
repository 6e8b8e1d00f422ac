package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.Nullable;

/** A (possibly qualified) name in SQL text that refers to a declared object. */
public interface SqlReferenceExpression extends SqlExpression {
  @Nullable SqlExpression getQualifierExpression();

  @Nullable PsiElement resolve();

  @Nullable PsiElement resolveSingle();

  ResolveResult[] multiResolve(boolean incompleteCode);
}
