/*
 * Code-model view of what follows 'new Type' for an array: the dimension expressions and an
 * initializer, which may be absent.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DroolsArrayCreatorRest extends PsiElement {
  @Nullable
  DroolsArrayInitializer getArrayInitializer();

  @NotNull
  List<DroolsExpression> getExpressionList();
}
