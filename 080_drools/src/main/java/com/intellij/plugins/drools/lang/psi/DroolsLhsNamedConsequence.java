/*
 * Element for a named consequence such as do[discount], with a non-null list of consequence ids
 * and an expression that may be null. In the parser test the list holds one id, discount.
 */
package com.intellij.plugins.drools.lang.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DroolsLhsNamedConsequence extends PsiElement {
  @NotNull
  List<DroolsConsequenceId> getConsequenceIdList();

  @Nullable
  DroolsExpression getExpression();
}
