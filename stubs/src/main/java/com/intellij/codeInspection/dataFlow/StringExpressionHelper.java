// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.dataFlow;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.SearchScope;

import java.util.Set;

/** The string values passed to a method. */
public class StringExpressionHelper {
  /** The string values passed at the argument's index to the calls of the method within the scope, each with its expression. */
  public static Set<Pair<PsiElement, String>> searchStringExpressions(PsiMethod method, SearchScope scope, int index) {
    Set<Pair<PsiElement, String>> result = new java.util.LinkedHashSet<>();
    for (com.intellij.psi.PsiReference reference : com.intellij.psi.search.searches.MethodReferencesSearch.search(method, scope, true).findAll()) {
      com.intellij.psi.PsiElement call = reference.getElement().getParent();
      com.intellij.psi.PsiExpression[] arguments = call instanceof com.intellij.psi.PsiCallExpression c && c.getArgumentList() != null
                                                   ? c.getArgumentList().getExpressions() : new com.intellij.psi.PsiExpression[0];
      Pair<PsiElement, String> value = index < arguments.length ? evaluateExpression(arguments[index]) : null;
      if (value != null) result.add(value);
    }
    return result;
  }

  /**
   * The string value of a literal expression, with the literal; of a constant (a final variable with a constant initializer, or
   * a concatenation of such), its value as its code evaluates it, with the expression; null for other expressions.
   */
  public static com.intellij.openapi.util.Pair<com.intellij.psi.PsiElement, String> evaluateExpression(com.intellij.psi.PsiExpression expression) {
    if (expression instanceof com.intellij.psi.PsiLiteral && ((com.intellij.psi.PsiLiteral)expression).getValue() instanceof String) {
      return com.intellij.openapi.util.Pair.create(expression, (String)((com.intellij.psi.PsiLiteral)expression).getValue());
    }
    String value = org.jetbrains.uast.UastContextKt.toUElement(expression) instanceof org.jetbrains.uast.UExpression u
                   ? org.jetbrains.uast.UastUtils.evaluateString(u) : null;
    return value == null ? null : com.intellij.openapi.util.Pair.create(expression, value);
  }
}
