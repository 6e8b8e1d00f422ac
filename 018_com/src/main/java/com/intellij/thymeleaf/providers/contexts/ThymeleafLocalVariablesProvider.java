/*
 * Collects the variables declared by the Thymeleaf EL expressions that
 * ThymeleafCommonUtil.findWithExpressions returns for a context element. Grouped declarations and
 * single variable initializers are flattened into one set of initializer expressions.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesLocalVariablesInitExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public class ThymeleafLocalVariablesProvider extends ThymeleafContextVariablesProvider {
  @Override
  public @NotNull Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    // A set, so an initializer reached twice is returned only once; iteration order is not
    // preserved.
    Collection<ThymesVariableInitExpression> variables = new HashSet<>();

    for (ThymesElExpression expression : ThymeleafCommonUtil.findWithExpressions(contextElement)) {
      // A grouped declaration contributes each of its initializers; an expression of neither kind
      // is skipped.
      if (expression instanceof ThymesLocalVariablesInitExpression) {
        for (ThymesVariableInitExpression variableInit : ((ThymesLocalVariablesInitExpression)expression).getVariableInitExpressionList()) {
          variables.add(variableInit);
        }
      }
      else if (expression instanceof ThymesVariableInitExpression) {
        variables.add((ThymesVariableInitExpression)expression);
      }
    }

    return variables;
  }
}
