/*
 * Code-model view of a call's parenthesised argument list, giving each argument expression.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DroolsArguments extends PsiElement {
  @NotNull
  List<DroolsExpression> getExpressionList();
}
