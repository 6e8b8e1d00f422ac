package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.types.QlClassType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/** Resolution helpers of QL references. */
public class QlReferenceImpl {
  /** Offers what a name qualified by the expression may be: the members of the class that the expression's type names. */
  public static boolean processQualifierExpression(@NotNull Project project, @NotNull QlReferenceExpression expression,
                                                   @NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @NotNull PsiElement place) {
    QlType type = expression.getType();
    return !(type instanceof QlClassType) || ((QlClassType)type).getTargetClass().processDeclarations(processor, state, null, place);
  }
}
