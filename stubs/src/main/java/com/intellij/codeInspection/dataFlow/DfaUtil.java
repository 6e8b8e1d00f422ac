// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.dataFlow;

/** What data flow tells of values. */
public class DfaUtil {
  /** The expressions that may have set the value the reference reads: its variable's initializer (the stand-in follows no assignments);
   *  any other expression's value is its own. */
  public static java.util.Collection<com.intellij.psi.PsiExpression> getPossibleInitializationElements(com.intellij.psi.PsiElement element) {
    if (element instanceof com.intellij.psi.PsiReferenceExpression reference &&
        reference.resolve() instanceof com.intellij.psi.PsiVariable variable && variable.getInitializer() != null) {
      return java.util.List.of(variable.getInitializer());
    }
    if (element instanceof com.intellij.psi.PsiExpression expression && !(element instanceof com.intellij.psi.PsiReferenceExpression)) {
      return java.util.List.of(expression);
    }
    return java.util.List.of();
  }
}
