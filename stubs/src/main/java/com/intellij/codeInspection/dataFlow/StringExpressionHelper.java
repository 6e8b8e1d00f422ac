// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.dataFlow;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.SearchScope;

import java.util.Set;

/** The string values passed to a method; the stand-in host has no call index and finds none. */
public class StringExpressionHelper {
  public static Set<Pair<PsiElement, String>> searchStringExpressions(PsiMethod method, SearchScope scope, int index) {
    return Set.of();
  }

  /** The string value of a literal expression, with the literal; null for other expressions. */
  public static com.intellij.openapi.util.Pair<com.intellij.psi.PsiElement, String> evaluateExpression(com.intellij.psi.PsiExpression expression) {
    if (expression instanceof com.intellij.psi.PsiLiteral && ((com.intellij.psi.PsiLiteral)expression).getValue() instanceof String) {
      return com.intellij.openapi.util.Pair.create(expression, (String)((com.intellij.psi.PsiLiteral)expression).getValue());
    }
    return null;
  }
}
